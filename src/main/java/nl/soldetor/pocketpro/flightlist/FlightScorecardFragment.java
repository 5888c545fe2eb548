/*
 * Hosts one tab per player of the active flight and finishes the round. The flight is taken from
 * the ActiveRound singleton in onCreate, and onActivityCreated then sets the hosting activity that
 * every database write and navigation call uses, so neither may run earlier. Ending a round first
 * goes through endRound, which checks each player tab's adapter. It then goes through
 * saveAndShareFlight, which scores every card with HoleScoreCalculator and writes scorecards and
 * holes through the content resolver. Last, it clears the active round, stops the smartwatch
 * service and opens the share screen.
 */
package nl.soldetor.pocketpro.flightlist;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import java.util.ArrayList;
import java.util.List;

import nl.soldetor.pocketpro.ActiveRound;
import nl.soldetor.pocketpro.R;
import nl.soldetor.pocketpro.activity.BaseActivity;
import nl.soldetor.pocketpro.activity.ShareResultActivity;
import nl.soldetor.pocketpro.data.PlayingHoleColumns;
import nl.soldetor.pocketpro.data.PlayingScorecardColumns;
import nl.soldetor.pocketpro.fragment.TabbedHeaderFragment;
import nl.soldetor.pocketpro.model.Flight;
import nl.soldetor.pocketpro.model.FragmentTypeHolder;
import nl.soldetor.pocketpro.model.PlayingHole;
import nl.soldetor.pocketpro.model.PlayingScorecard;
import nl.soldetor.pocketpro.service.SmartWatchService;
import nl.soldetor.pocketpro.utils.HoleScoreCalculator;
import nl.soldetor.pocketpro.utils.ScorecardRepository;

public class FlightScorecardFragment extends TabbedHeaderFragment {
	/**
	 * Rebuilt from scratch on every getTabHolders call, with one entry per playing scorecard in
	 * the flight's order.
	 */
	private ArrayList<FragmentTypeHolder> fragmentHolders;
	
	/**
	 * Public because PlayerScorecardFragment reads it when its save button calls endRound.
	 */
	public Flight flight;
	
	/**
	 * Null until onActivityCreated, so the saving, deleting and navigation paths need the fragment
	 * attached first.
	 */
	BaseActivity activity;

	
	/**
	 * Copies the strokes and putts of hole into the in-memory hole at index, which is zero-based
	 * in the full hole list, then updates the one database row matched by hole.getHoleNumber() and
	 * the scorecard id.
	 */
	private void saveHole(PlayingScorecard scorecard, PlayingHole hole, int index){
		scorecard.getHoles().get(index).setStrokes(hole.getStrokes());
		scorecard.getHoles().get(index).setPutts(hole.getPutts());
		ContentValues values = new ContentValues();
		values.put("playing_scorecard_id", scorecard.getPlayingScorecardId());
		values.put("hole_number", hole.getHoleNumber());
		values.put("strokes", hole.getStrokes());
		values.put("putts", hole.getPutts());
		activity.getContentResolver().update(PlayingHoleColumns.CONTENT_URI, values, "hole_number=" + hole.getHoleNumber() + " AND playing_scorecard_id='" + scorecard.getPlayingScorecardId() + "'", null);
	}
	
	/**
	 * Sums strokes over nr holes beginning at position start; positive counts are added as they
	 * are and 0 or any negative other than -1 adds nothing. Example: strokes 5, 0, -1 with the
	 * last hole a par 3 give 5 + 0 + 7 = 12.
	 */
	public int calcTotalStrokes(int nr, int start, PlayingScorecard scorecard){
		int totalStrokes = 0;
		int strokes;
		for(int i = 0; i < nr; i++){
			strokes = scorecard.getHoles().get(i + start).getStrokes();
			if(strokes > 0){
				totalStrokes += scorecard.getHoles().get(i + start).getStrokes();
			}
			else if(strokes == -1){
				// a hole marked -1 counts as double par plus one
				totalStrokes += (2 * flight.getScorecard().getHoles().get(i + start).getPar()) + 1; 
			}
		}
		return totalStrokes;
	}
	
	/**
	 * Plain sum of the list, so an empty list gives 0; saveAndShareFlight replaces
	 * Integer.MIN_VALUE entries with 0 before calling this, which keeps them out of the total.
	 */
	public int sumStableford(List<Integer> stablefordList){
		int totalStableford = 0;
		
		for(int i = 0; i < stablefordList.size(); i++){
			totalStableford += stablefordList.get(i);
		}
		
		return totalStableford;
	}
	
	/**
	 * Checks the adapter of each cached player tab in tab order and saves directly only when every
	 * card passes. The dialog offers continue (just close), end (save anyway) and delete (remove
	 * the flight and leave).
	 */
	public void endRound(Flight flight){
		boolean flightValid = true;
		for(int i = 0; i < flight.getPlayingScorecards().size(); i++){
			PlayerScorecardFragment scorecardFragment = (PlayerScorecardFragment) pagerAdapter.getCachedFragment(i);
			if(!scorecardFragment.adapter.isScoreValid()){
				flightValid = false;
				final Dialog dialog = new Dialog(activity);
				//setup dialog
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.dialog_end_round);
				
				Button button;
				
				button = (Button)dialog.findViewById(R.id.dialog_button_continue);
				button.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						//cancel
						dialog.dismiss();						
					}
				});
				button = (Button)dialog.findViewById(R.id.dialog_button_end);
				button.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						saveAndShareFlight(flight);
						dialog.dismiss();						
					}
				});
				button = (Button)dialog.findViewById(R.id.dialog_button_delete);
				button.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Deletes the stored flight before leaving this screen.
						ScorecardRepository.deleteFlight(flight.getFlightId(), activity);
						dialog.dismiss();	
						activity.popBackStackSafely();
					}
				});
				dialog.show();
				// Stops at the first invalid card so only one dialog opens; flightValid stays
				// false, so the save below is skipped.
				break;
			}
		}
		if(flightValid){
			saveAndShareFlight(flight);
		}
	}
	
	/**
	 * Writes the totals row matched by flight id and scorecard id, then updates one hole row per
	 * list entry. Each row is selected by the hole's own number but given hole_number i + 1, so
	 * the list is expected in hole order from 1.
	 */
	public void saveScorecard(PlayingScorecard scorecard){
		ArrayList<PlayingHole> holes = scorecard.getHoles();
		
		ContentValues values = new ContentValues();
		values.put("flight_id", flight.getFlightId());
		values.put("player_name", scorecard.getPlayerName());
		values.put("playing_handicap", scorecard.getPlayingHandicap());
		values.put("exact_handicap", scorecard.getExactHandicap());
		values.put("tee", scorecard.getTee());
		values.put("total_strokes", scorecard.getTotalStrokes());
		values.put("total_putts", scorecard.getTotalPutts());
		values.put("total_stableford", scorecard.getTotalStableford());
		
		activity.getContentResolver().update(PlayingScorecardColumns.CONTENT_URI, values, "flight_id=" + flight.getFlightId() + " AND _id='" + scorecard.getPlayingScorecardId() + "'", null);
		
		for(int i = 0; i < holes.size(); i++){
			values = new ContentValues();
			values.put("playing_scorecard_id", scorecard.getPlayingScorecardId());
			values.put("hole_number", i + 1);
			values.put("strokes", scorecard.getHoles().get(i).getStrokes());
			values.put("putts", scorecard.getHoles().get(i).getPutts());
			activity.getContentResolver().update(PlayingHoleColumns.CONTENT_URI, values, "hole_number=" + holes.get(i).getHoleNumber() + " AND playing_scorecard_id='" + scorecard.getPlayingScorecardId() + "'", null);
		}
	}
	
	/**
	 * Counts only positive putts over nr holes from start, so 0, -1 or Integer.MIN_VALUE entries
	 * add nothing. Example: putts 2, 0, 1 give 3.
	 */
	public int calcTotalPutts(int nr, int start, PlayingScorecard scorecard){
		int totalPutts = 0;
		int putts;
		for(int i = 0; i < nr; i++){
			putts = scorecard.getHoles().get(i + start).getPutts(); 
			
			if(putts > 0){
				totalPutts += scorecard.getHoles().get(i + start).getPutts();
			}
			
		}
		return totalPutts;
	}
	
	@Override
	public List<FragmentTypeHolder> getTabHolders() {		
		fragmentHolders = new ArrayList<FragmentTypeHolder>();
		ArrayList<PlayingScorecard> cards = flight.getPlayingScorecards();
		for(int i=1;i<=cards.size();i++){
			// Each tab is titled with the player name and gets the flight plus that player's own
			// scorecard as arguments.
			fragmentHolders.add(new FragmentTypeHolder(PlayerScorecardFragment.class, PlayerScorecardFragment.newArguments(flight, cards.get(i-1)), cards.get(i-1).getPlayerName()));
		}
		return fragmentHolders;
	}
	
	/**
	 * For each player, holes whose Stableford calculation returns Integer.MIN_VALUE score 0 points.
	 * They are reset in memory and in the database before the totals are computed, so the totals
	 * include the reset.
	 */
	public void saveAndShareFlight(Flight flight){
		int start;
		int holeNumberTotal;
		
		// 0: all 18 holes, 2: back nine, otherwise front nine
		if(flight.getNHoles() == Flight.HOLES_18){
			start = 0;
			holeNumberTotal = 18;
		} else if(flight.getNHoles() == Flight.HOLES_9_LAST){
			start = 9;
			holeNumberTotal = 9;
		} else {
			start = 0;
			holeNumberTotal = 9;
		}
		
		for(int i = 0; i < flight.getPlayingScorecards().size(); i++){
			List<Integer> stablefordPerHoleList = new ArrayList<Integer>();
			PlayingScorecard scorecard = flight.getPlayingScorecards().get(i);
			HoleScoreCalculator calculator = new HoleScoreCalculator(flight, scorecard);
			
			// j is relative to the played range and j + start indexes the full hole list; for the
			// back nine, j = 0 reads index 9.
			for(int j = 0; j < holeNumberTotal; j++){
				stablefordPerHoleList.add(j, calculator.getStablefordPoints(j + start, scorecard.getHoles().get(j + start).getStrokes()));
			}
			
			for(int k = 0; k < stablefordPerHoleList.size(); k++){
				if(stablefordPerHoleList.get(k) == Integer.MIN_VALUE){
					stablefordPerHoleList.set(k, 0);
					// The reset goes through saveHole, so the in-memory hole and its row agree
					// before the totals below read the card; k + start maps back to the full-list
					// index.
					saveHole(scorecard, new PlayingHole(k + 1 + start, 0, Integer.MIN_VALUE), k + start);
				}
			}
			
			// Totals are set on the card first because saveScorecard writes them from the card's
			// fields.
			scorecard.setTotalStrokes(calcTotalStrokes(holeNumberTotal, start, scorecard));
			scorecard.setTotalStableford(sumStableford(stablefordPerHoleList));
			scorecard.setTotalPutts(calcTotalPutts(holeNumberTotal, start, scorecard));
			saveScorecard(scorecard);
		}
		Intent intent = new Intent(activity, ShareResultActivity.class);
		// Share extras come from the passed flight, so they are built before the active round is
		// cleared below.
		intent.putExtras(ShareResultActivity.createArguments(flight));
		activity.popBackStackSafely();
		ActiveRound.getInstance().setFlight(null);
		SmartWatchService.stop(activity);
		startActivity(intent);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		activity = (BaseActivity)getActivity();

		
		// Paired with SmartWatchService.stop in saveAndShareFlight.
		SmartWatchService.startRound(activity);
		
		Toolbar toolbar = activity.getToolbar();
		// Throws if onCreate found no active flight, since every later step reads this field.
		toolbar.setTitle(flight.getScorecard().getScorecardCourseName().toUpperCase());
		toolbar.setNavigationIcon(R.drawable.button_close);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Closing only leaves the screen; nothing is saved here.
				activity.popBackStackSafely();
				
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		flight = ActiveRound.getInstance().getFlight();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Cleared first so only this fragment's items remain; checkEndedRounds picks the
		// finished-round menu.
		menu.clear();
		if(flight.checkEndedRounds()){
			inflater.inflate(R.menu.scorecard_play_finished_menu, menu);
		} else {
			inflater.inflate(R.menu.scorecard_play_menu, menu);
		}
		
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		
		case R.id.end_round:
			endRound(flight);
			
			break;
			
		case R.id.share_flight:
			Intent intent = new Intent(activity, ShareResultActivity.class);
			intent.putExtras(ShareResultActivity.createArguments(flight));
			// Opens the share screen without saving or ending the round.
			activity.startActivity(intent);
			
			break;
		case R.id.delete_round:
			ScorecardRepository.deleteFlight(flight.getFlightId(), activity);
			activity.popBackStackSafely();
			break;
		
		}
		// Returns the parent's result even for items handled above.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onResume() {
		setHasOptionsMenu(true);
		super.onResume();
	}
}
