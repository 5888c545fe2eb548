/*
 * Shows one player's scorecard of the active flight as a list with a summary footer, as one tab of
 * FlightScorecardFragment. The scorecard comes from the fragment arguments, but the flight is read
 * from ActiveRound. onCreateView inflates the list and both footers, and onActivityCreated picks a
 * footer and builds the adapter. onSelected and onCleared then show or hide the totals. Only the
 * player's own card listens for local hole-change broadcasts, and only while resumed.
 */
package nl.soldetor.pocketpro.flightlist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import nl.soldetor.pocketpro.ActiveRound;
import nl.soldetor.pocketpro.R;
import nl.soldetor.pocketpro.activity.BaseActivity;
import nl.soldetor.pocketpro.adapter.FlightScorecardAdapter;
import nl.soldetor.pocketpro.fragment.BaseFragment;
import nl.soldetor.pocketpro.listener.ScorecardTotalsListener;
import nl.soldetor.pocketpro.model.Flight;
import nl.soldetor.pocketpro.model.PlayingScorecard;

public class PlayerScorecardFragment extends BaseFragment implements View.OnClickListener, ScorecardTotalsListener {
	private Flight flight;
	private PlayingScorecard scorecard;
	/**
	 * Public because FlightScorecardFragment.endRound asks it whether the scores are valid; null
	 * until onActivityCreated.
	 */
	public FlightScorecardAdapter adapter;
	
	ListView listView;
	private BaseActivity activity;
	
	/**
	 * Both footer variants are inflated in onCreateView; footerView is the one chosen for this
	 * card.
	 */
	private View footerView, lightFooterView, darkFooterView;
	
	private RelativeLayout summaryLayout;
	private TextView totalScoreView;
	private TextView totalResultView;
	private TextView totalPuttsView;
	private TextView puttsPerHoleView;
	private TextView puttsPercentageView;
	private Button saveButton;
	
	private BroadcastReceiver scorecardReceiver;
	private LocalBroadcastManager broadcastManager;
	
	private static String FLIGHT_KEY = "flight";
	private static String SCORECARD_KEY = "playing_scorecard";
	
	/**
	 * Set from the player name; it decides the adapter's mode and whether a broadcast receiver is
	 * created.
	 */
	boolean isOwnScorecard = false;
	
	/**
	 * Read back in onActivityCreated, where only the scorecard entry is used.
	 */
	public static Bundle newArguments(Flight flight, PlayingScorecard scorecard){
		Bundle arguments = new Bundle();
		arguments.putParcelable(FLIGHT_KEY, flight);
		arguments.putParcelable(SCORECARD_KEY, scorecard);
		return arguments;
	}
	
	@Override
	public void onSelected() {
		if(adapter.hasTotals()){
			saveButton.setVisibility(View.GONE);
		}
		summaryLayout.setVisibility(View.VISIBLE);
		
		totalScoreView.setText(String.valueOf(adapter.computeTotalStrokes()));
		totalResultView.setText(String.valueOf(adapter.getTotalPoints()));
		totalPuttsView.setText(String.valueOf(adapter.getTotalPutts()));
		// String.format uses the default locale, so the decimal separator can vary; e.g. 1.8333
		// shows as 1.83 and 72.44 as 72.4%.
		puttsPerHoleView.setText(String.format("%.2f", adapter.getAveragePutts()));
		puttsPercentageView.setText(String.format("%.1f", adapter.getPuttsPercent()) + "%");
		
		// The footer sits at position getCount() after the rows, so this holds when the final
		// scorecard row is the last one visible. The post waits for layout, then pins the list to
		// its bottom so the summary comes into view.
		if(listView.getLastVisiblePosition() + 1 == adapter.getCount()) {
			listView.post(new Runnable() {
				@Override
				public void run() {
					listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
				    listView.setStackFromBottom(true);
				}
			});
		}
	}
	
	@Override
	public void onCleared(){
		summaryLayout.setVisibility(View.GONE);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
		activity = (BaseActivity)getActivity();
		broadcastManager = LocalBroadcastManager.getInstance(activity);
		
		flight = ActiveRound.getInstance().getFlight();
		scorecard = getArguments().getParcelable(SCORECARD_KEY);

		// The light footer goes to the card whose id matches the flight's own card and the dark
		// footer to all others; this check uses the id, while isOwnScorecard below uses the player
		// name.
		if(flight.getYourPlayingScoreCard().getPlayingScorecardId() == scorecard.getPlayingScorecardId()){
			footerView = lightFooterView;
		} else {
			footerView = darkFooterView;
		}
		
		summaryLayout = (RelativeLayout) footerView.findViewById(R.id.result_row_background_layout);
		totalScoreView = (TextView) summaryLayout.findViewById(R.id.total_score_textView);
		totalResultView = (TextView) summaryLayout.findViewById(R.id.total_result_textView);
		totalPuttsView = (TextView) summaryLayout.findViewById(R.id.total_putts_textView);
		puttsPerHoleView = (TextView) summaryLayout.findViewById(R.id.total_putts_per_hole_view);
		puttsPercentageView = (TextView) summaryLayout.findViewById(R.id.total_putts_percentage_view);
		saveButton = (Button) summaryLayout.findViewById(R.id.button_save_end);
		saveButton.setOnClickListener(this);
		
		listView.setDividerHeight(0);
		listView.setDivider(null);
		isOwnScorecard = PlayingScorecard.YOU.equals(scorecard.getPlayerName());

		adapter = new FlightScorecardAdapter(getActivity(), flight, scorecard, this, isOwnScorecard);
		
		if(isOwnScorecard){
			scorecardReceiver = new BroadcastReceiver(){
				@Override
				public void onReceive(Context context, Intent intent) {
					if(intent != null && isOwnScorecard){
						// -1 is the default for a missing extra, so only a broadcast carrying a
						// hole index triggers a refresh.
						if(intent.getIntExtra("scorecard_hole_changed_index", -1) != -1){
							if(adapter != null){
								adapter.notifyDataSetChanged();
							}
						}
					}
				}
			};
			
			broadcastManager.registerReceiver(scorecardReceiver, new IntentFilter("scorecard_hole_changed"));
		}

		// Added before setAdapter, so the footer follows the adapter rows.
		listView.addFooterView(footerView);
		listView.setAdapter(adapter);
		
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.button_save_end:
			// Ends the round through the host FlightScorecardFragment, which checks every player's
			// card, not just this one.
			ArrayList<Fragment> fragments = (ArrayList<Fragment>)activity.getSupportFragmentManager().getFragments();
			
			for(Fragment fragment : fragments){
				if(fragment instanceof FlightScorecardFragment){
					FlightScorecardFragment scorecardFragment = (FlightScorecardFragment) fragment;
					scorecardFragment.endRound(scorecardFragment.flight);
				}
			}
			break;

		}
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.flight_play_fragment_layout, container, false);
		
		listView = (ListView)layout.findViewById(R.id.flightScorecardListView);
		
		// Inflated without a parent because they are used as list footers; only one of them is
		// attached.
		lightFooterView = inflater.inflate(R.layout.flight_scorecard_list_footer, null);
		darkFooterView = inflater.inflate(R.layout.flight_scorecard_list_dark_footer, null);
		
		return layout;
	}

	@Override
	public void onResume() {
		super.onResume();
		
		if(isOwnScorecard){
			if(adapter != null){
				// The refresh picks up hole changes broadcast while paused, when the receiver was
				// unregistered.
				adapter.notifyDataSetChanged();
			}
			
			if(scorecardReceiver != null && broadcastManager != null){
				// Registered once: onActivityCreated already registered it before the first resume.
				broadcastManager.unregisterReceiver(scorecardReceiver);
				broadcastManager.registerReceiver(scorecardReceiver, new IntentFilter("scorecard_hole_changed"));
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// onResume registers the receiver again.
		if(scorecardReceiver != null && broadcastManager != null){
			broadcastManager.unregisterReceiver(scorecardReceiver);
		}
	}

}
