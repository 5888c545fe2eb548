/*
 * Shows the user's flights in a sticky-header list and drives the actions started from it. Flights
 * come from loader 1 via FlightLoaderCallbacks; when there are none, loader 2 loads scorecards so
 * that ScorecardLoaderCallbacks can pick the empty view and decide whether the start button
 * appears. The package's listener classes read and write this fragment's package-private fields
 * directly: a long press starts an action mode for multi-delete, a tap opens a flight, and the
 * floating button either opens the scorecard selector or offers to resume or discard an unfinished
 * round. The activity field is only set in onActivityCreated, so those listeners depend on that
 * call having run.
 */
package nl.soldetor.pocketpro.flightlist;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.LoaderManager;
import android.support.v7.widget.Toolbar;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.List;

import nl.soldetor.pocketpro.R;
import nl.soldetor.pocketpro.activity.BaseActivity;
import nl.soldetor.pocketpro.activity.CreateScorecardActivity;
import nl.soldetor.pocketpro.activity.ScorecardActivity;
import nl.soldetor.pocketpro.adapter.FlightListAdapter;
import nl.soldetor.pocketpro.fragment.BaseFragment;
import nl.soldetor.pocketpro.fragment.ScorecardSelectorFragment;
import nl.soldetor.pocketpro.model.Flight;
import nl.soldetor.pocketpro.model.PlayingScorecard;
import nl.soldetor.pocketpro.model.Scorecard;
import nl.soldetor.pocketpro.utils.FabScrollListener;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView.OnHeaderClickListener;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView.OnStickyHeaderChangedListener;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView.OnStickyHeaderOffsetChangedListener;

public class FlightListFragment extends BaseFragment implements View.OnClickListener, nl.soldetor.pocketpro.f.Reloadable, OnHeaderClickListener, OnStickyHeaderChangedListener, OnStickyHeaderOffsetChangedListener {
    /**
     * Bundle key under which a Flight is passed to FlightPlayFragment.
     */
    static String flightKey = "flight";
    /**
     * Host activity, assigned in onActivityCreated; the listeners use it for the toolbar and for
     * fragment transactions.
     */
    BaseActivity activity;
    StickyListHeadersListView flightsList;
    RelativeLayout noResultsYetView;
    RelativeLayout noResultsView;
    FloatingActionButton startNewFlightButton;
    /**
     * Non-null only while multi-select is active; it is set by the long-click listener and cleared
     * in FlightActionModeCallback.onDestroyActionMode.
     */
    ActionMode actionMode;
    /**
     * Stays null until the first flight load finishes, and is replaced by a new adapter on every
     * load.
     */
    FlightListAdapter flightAdapter = null;
    ActionMode.Callback actionModeCallback = new FlightActionModeCallback(this);
    private Toolbar toolbar;
    private Button createScorecardButton;
    private Context context;
    private LoaderManager.LoaderCallbacks<List<Flight>> flightLoaderCallbacks = new FlightLoaderCallbacks(this);
    LoaderManager.LoaderCallbacks<List<Scorecard>> scorecardLoaderCallbacks = new ScorecardLoaderCallbacks(this);

    // Fades the sticky header out as it is pushed off the top
    @Override
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void onStickyHeaderOffsetChanged(StickyListHeadersListView l, View header, int offset) {
        // setAlpha is only called on ICE_CREAM_SANDWICH or later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // The offset is taken as a fraction of the header height: an offset of 30 on a
            // 60-pixel header gives alpha 1 - 0.5 = 0.5.
            float alpha = 1 - (float) offset / header.getMeasuredHeight();
            header.setAlpha(alpha);
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void onStickyHeaderChanged(StickyListHeadersListView l, View header, int itemPosition, long headerId) {
        // Restores full opacity, so the header that becomes sticky is not left partly faded.
        header.setAlpha(1);
    }

    @Override
    public void onHeaderClick(StickyListHeadersListView l, View header, int itemPosition, long headerId, boolean currentlySticky) {
    }

    @Override
    public void reload() {
        // restartLoader discards any existing loader 1 and builds a new one through
        // FlightLoaderCallbacks, so the list re-reads flights; the action mode callback and the
        // start-new listener call this after deleting.
        getLoaderManager().restartLoader(1, null, flightLoaderCallbacks);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast requires the host to be a ScorecardActivity; any other host throws a
        // ClassCastException here.
        activity = (ScorecardActivity) getActivity();
        flightsList.setDivider(null);
        reload();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_create_scorecard:
                Intent intent = new Intent(getActivity(), CreateScorecardActivity.class);
                startActivityForResult(intent, 0);
                break;
            case R.id.start_new_flight:
                // With no adapter yet, or no flights, the button goes straight to the scorecard
                // selector.
                if (flightAdapter != null && !flightAdapter.isEmpty()) {
                    Flight flight = flightAdapter.getItem(0);
                    // Only the first playing scorecard of the flight at position 0 is checked, so
                    // that flight must have at least one.
                    PlayingScorecard lastRound = flight.getPlayingScorecards().get(0);
                    // A finished round leaves nothing to resume, so the selector opens and the
                    // method returns before any dialog is built.
                    if (lastRound.isFinished(flightAdapter.getItem(0).getNHoles())) {
                        activity.getSupportFragmentManager().beginTransaction().replace(R.id.scorecard_container, new ScorecardSelectorFragment(), "ScorecardSelectorFragment").addToBackStack("ScorecardSelectorFragment").commit();
                        return;
                    }
                    // Unfinished round: a title-less dialog lets the user either discard that
                    // flight and start over (StartNewFlightClickListener) or continue it
                    // (ResumeFlightClickListener); both act on adapter position 0.
                    Dialog dialog = new Dialog(activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_unfinished_round);
                    Button startButton = (Button) dialog.findViewById(R.id.dialog_button_start);
                    startButton.setOnClickListener(new StartNewFlightClickListener(this, dialog));

                    Button resumeButton = (Button) dialog
                            .findViewById(R.id.dialog_button_resume);
                    resumeButton.setOnClickListener(new ResumeFlightClickListener(this, dialog));
                    dialog.show();

                } else {
                    activity.getSupportFragmentManager().beginTransaction().replace(R.id.scorecard_container, new ScorecardSelectorFragment(), "ScorecardSelectorFragment").addToBackStack("ScorecardSelectorFragment").commit();
                }
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.flights_list_layout, container, false);
        context = view.getContext();

        noResultsView = (RelativeLayout) view.findViewById(R.id.noResultsView);
        noResultsYetView = (RelativeLayout) view.findViewById(R.id.noResultsYetView);
        startNewFlightButton = (FloatingActionButton) view.findViewById(R.id.start_new_flight);
        createScorecardButton = (Button) view.findViewById(R.id.button_create_scorecard);
        createScorecardButton.setOnClickListener(this);
        flightsList = (StickyListHeadersListView) view.findViewById(R.id.flights_list);
        flightsList.setOnHeaderClickListener(this);
        flightsList.setOnStickyHeaderChangedListener(this);
        flightsList.setOnStickyHeaderOffsetChangedListener(this);
        // Multiple choice mode is what gives getCheckedItemPositions and getCheckedItemCount
        // meaning for the action mode and the item listeners.
        flightsList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        flightsList.setDrawingListUnderStickyHeader(true);
        flightsList.setAreHeadersSticky(true);
        flightsList.setStickyHeaderTopOffset(0);
        // The floating button's scroll behaviour is only attached when the layout contains the
        // button.
        if (startNewFlightButton != null) {
            flightsList.setOnScrollListener(
                    new FabScrollListener(startNewFlightButton));
        }
        flightsList.setOnItemClickListener(new FlightItemClickListener(this));
        flightsList.setOnItemLongClickListener(new FlightItemLongClickListener(this));

        startNewFlightButton.setOnClickListener(this);


        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both empty views and the floating button start hidden, and only the loader callbacks
        // make one of them visible again, depending on whether flights and scorecards exist.
        noResultsYetView.setVisibility(View.INVISIBLE);
        noResultsView.setVisibility(View.INVISIBLE);
        startNewFlightButton.setVisibility(View.INVISIBLE);
        // initLoader attaches to loader 1 if it already exists; the reload() at the end then
        // restarts it, so each resume fetches fresh data.
        getLoaderManager().initLoader(1, null, flightLoaderCallbacks);
        this.setHasOptionsMenu(true);
        toolbar = activity.getToolbar();
        toolbar.setTitle(getString(R.string.button_scorecard));
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.white));
        toolbar.setNavigationIcon(R.drawable.button_back);
        // The back icon pops the back stack through FlightListNavigationClickListener.
        toolbar.setNavigationOnClickListener(new FlightListNavigationClickListener(this));
        reload();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Finishing the action mode on stop runs onDestroyActionMode, so the rows are unchecked
        // and actionMode is null when the fragment comes back.
        if (actionMode != null) {
            actionMode.finish();
        }
    }
}
