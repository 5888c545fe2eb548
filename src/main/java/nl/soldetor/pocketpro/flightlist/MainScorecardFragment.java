/*
 * Main scorecard screen with buttons to start golfing, create a scorecard and view results, plus a
 * panel for a round left unfinished. On every resume, loader id 1 runs through
 * UnfinishedRoundLoaderCallbacks, which sets unfinishedFlight and shows the panel. The click
 * handler and the dialog listeners then resume, delete or end that round and clear the field.
 * Ending a round computes Stableford, stroke and putt totals for each scorecard and writes the
 * holes and totals back through the content resolver. Each navigation replaces scorecard_container
 * and adds a back-stack entry.
 */
package nl.soldetor.pocketpro.flightlist;

import android.app.Dialog;
import android.content.ContentValues;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.LoaderManager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import nl.soldetor.pocketpro.ActiveRound;
import nl.soldetor.pocketpro.R;
import nl.soldetor.pocketpro.activity.BaseActivity;
import nl.soldetor.pocketpro.data.PlayingHoleColumns;
import nl.soldetor.pocketpro.data.PlayingScorecardColumns;
import nl.soldetor.pocketpro.fragment.ScorecardSelectorFragment;
import nl.soldetor.pocketpro.f.Reloadable;
import nl.soldetor.pocketpro.model.Flight;
import nl.soldetor.pocketpro.model.PlayingHole;
import nl.soldetor.pocketpro.model.PlayingScorecard;
import nl.soldetor.pocketpro.service.SmartWatchService;
import nl.soldetor.pocketpro.utils.HoleScoreCalculator;
import nl.soldetor.pocketpro.utils.ScorecardRepository;

public class MainScorecardFragment extends Fragment implements View.OnClickListener, Reloadable
{
    /**
     * Bundle key under which onClick passes true to ScorecardListFragment when the
     * create-scorecard button is tapped.
     */
    public static String editScorecardKey = "edit_scorecard";

    /**
     * Shared formatter giving day, full month name and four-digit year in the default locale;
     * UnfinishedRoundLoaderCallbacks uses it for the panel's date line.
     */
    static final SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMMM yyyy");

    /**
     * These package-private views are written by UnfinishedRoundLoaderCallbacks and are only valid
     * after onCreateView has run.
     */
    RelativeLayout unfinishedRoundLayout;
    TextView dateText;
    TextView infoText;
    Button startGolfingButton;

    private Toolbar toolbar;
    private RelativeLayout unfinishedContainer;
    private Button yourResultsButton;
    private ImageButton deleteButton;
    private Button resumeButton;
    private Button saveEndButton;
    private Button createScorecardButton;

    /**
     * Flight whose first scorecard is not finished, or null. The loader callbacks set it; it is
     * cleared whenever this screen navigates away, deletes the round or ends it. The dialog
     * listeners also read and clear it.
     */
    Flight unfinishedFlight = null;

    BaseActivity activity;

    /**
     * Argument key for the Flight parcel handed to FlightPlayFragment, both here and in
     * ResumeRoundListener.
     */
    static String flightKey = "flight";

    /**
     * Created once per fragment and reused for loader id 1 by both initLoader and restartLoader.
     */
    private LoaderManager.LoaderCallbacks<List<Flight>> loaderCallbacks = new UnfinishedRoundLoaderCallbacks(this);

    @Override
    public void reload()
    {
        // Restarting drops the previous result, so the unfinished-round check runs again on fresh
        // data, for example after StartNewRoundListener deletes a flight.
        getLoaderManager().restartLoader(1, null, loaderCallbacks);
    }

    /**
     * Copies strokes and putts into the in-memory hole at index, then writes them to the row
     * matching sourceHole's number and the scorecard id. index is a zero-based list position while
     * the hole number is one-based, so computeResults passes s + startHole as the index and s + 1
     * + startHole as the number.
     */
    private void saveHole(PlayingScorecard playingScorecard, PlayingHole sourceHole, int index)
    {
        playingScorecard.getHoles().get(index).setStrokes(sourceHole.getStrokes());
        playingScorecard.getHoles().get(index).setPutts(sourceHole.getPutts());

        ContentValues values = new ContentValues();
        values.put("playing_scorecard_id", playingScorecard.getPlayingScorecardId());
        values.put("hole_number", sourceHole.getHoleNumber());
        values.put("strokes", sourceHole.getStrokes());
        values.put("putts", sourceHole.getPutts());
        activity.getContentResolver().update(
                PlayingHoleColumns.CONTENT_URI,
                values,

                "hole_number=" + sourceHole.getHoleNumber() + " AND "
                        + "playing_scorecard_id='"
                        + playingScorecard.getPlayingScorecardId() + "'",
                null);
    }

    /**
     * Adds the change to the back stack so Back returns here; StartNewRoundListener also calls
     * this method.
     */
    final void showScorecardSelector()
    {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();

        fragmentManager.beginTransaction().replace(R.id.scorecard_container, new ScorecardSelectorFragment(), "ScorecardSelectorFragment")
                .addToBackStack("ScorecardSelectorFragment").commit();

    }

    /**
     * Adds strokes for list positions firstHole to firstHole + holes - 1. A positive count is
     * added as is. A count of -1 adds twice the par plus one, with par taken from
     * unfinishedFlight's course scorecard, so that field must be set. Any other value adds
     * nothing. Example: strokes 5, -1 on a par 4, and 0 give 5 + 9 + 0 = 14.
     */
    public int sumStrokes(int holes, int firstHole, PlayingScorecard playingScorecard)
    {
        int strokes = 0;
        for (int i = 0; i < holes; i++)
        {
            strokes = playingScorecard.getHoles().get(i+firstHole).getStrokes() > 0  ? strokes +playingScorecard.getHoles().get(i+firstHole).getStrokes() : playingScorecard.getHoles().get(i+firstHole).getStrokes() == -1 ?  strokes + (unfinishedFlight.getScorecard().getHoles().get(i+firstHole).getPar()*2) + 1 : strokes;
        }
        return strokes;
    }

    /**
     * Plain sum of the per-hole points; an empty list gives 0.
     */
    public int sumStableford(List<Integer> stableford)
    {
        int newStableford = 0;
        for (int i = 0; i < stableford.size(); i++)
        {
            newStableford = newStableford + stableford.get(i);
        }
        return newStableford;
    }

    /**
     * Any hole setting other than HOLES_18 and HOLES_9_FIRST gets the second-nine label.
     */
    public String holesLabel(Flight flight)
    {
        String label = "";
        if (flight.getNHoles() == Flight.HOLES_18)
        {
            label = activity.getResources().getString(R.string.holes18);
        }
        else if (flight.getNHoles() == Flight.HOLES_9_FIRST)
        {
            label = activity.getResources().getString(R.string.holes9_1);
        }
        else
        {
            label = activity.getResources().getString(R.string.holes9_2);
        }

        return label;
    }

    /**
     * Writes the totals to the scorecard row matched by unfinishedFlight's id and the scorecard
     * id, then writes each hole. unfinishedFlight must be non-null here even though the scorecard
     * itself is passed in.
     */
    public void saveScorecard(PlayingScorecard scorecard)
    {
        ArrayList<PlayingHole> holes = scorecard.getHoles();

        ContentValues values = new ContentValues();
        values.put("flight_id" ,unfinishedFlight.getFlightId());
        values.put("player_name", scorecard.getPlayerName());
        values.put("playing_handicap", scorecard.getPlayingHandicap());
        values.put("exact_handicap", scorecard.getExactHandicap());
        values.put("tee", scorecard.getTee());
        values.put("total_strokes", scorecard.getTotalStrokes());
        values.put("total_putts", scorecard.getTotalPutts());
        values.put("total_stableford", scorecard.getTotalStableford());

        activity.getContentResolver().update(
                PlayingScorecardColumns.CONTENT_URI,
                values,
                "flight_id" + "=" + unfinishedFlight.getFlightId() + " AND " +"_id" + "='" + scorecard.getPlayingScorecardId() + "'",
                null);

        for (int i = 0; i < holes.size(); i++)
        {
            ContentValues holeValues = new ContentValues();
            holeValues.put("playing_scorecard_id", scorecard.getPlayingScorecardId());
            // The written hole_number is the position plus one, while the row is selected by the
            // hole's stored number, so the two match only when holes are stored in order starting
            // at 1.
            holeValues.put("hole_number", i + 1);
            holeValues.put("strokes", holes.get(i).getStrokes());
            holeValues.put("putts", holes.get(i).getPutts());
            activity.getContentResolver().update(
                    PlayingHoleColumns.CONTENT_URI,
                    holeValues,
                    "hole_number" + "=" + holes.get(i).getHoleNumber() + " AND " + "playing_scorecard_id" + "='" + scorecard.getPlayingScorecardId() + "'",
                    null);
        }
    }

    /**
     * Only positive putt counts are added; zero and negative values add nothing, unlike
     * sumStrokes, which also counts -1.
     */
    public int sumPutts(int holes, int firstHole, PlayingScorecard playingScorecard)
    {
        int putts = 0;
        for (int i = 0; i < holes; i++)
        {
            putts = playingScorecard.getHoles().get(i+firstHole).getPutts() > 0  ? putts + playingScorecard.getHoles().get(i+firstHole).getPutts() : putts;
        }
        return putts;
    }

    /**
     * HOLES_18 covers indices 0 to 17, HOLES_9_LAST covers indices 9 to 17, and any other value
     * covers indices 0 to 8. For each scorecard it computes points per played hole, resets holes
     * without a valid score, then stores the totals.
     */
    public void computeResults(Flight flight)
    {
        int nHoles = 0;
        int startHole = 0;

        if (flight.getNHoles() == Flight.HOLES_18)
        {
            nHoles = 18;
        }
        else if (flight.getNHoles() == Flight.HOLES_9_LAST)
        {
            startHole = 9;
            nHoles = 9;
        }
        else
        {
            nHoles = 9;
        }
        for (int i = 0; i < flight.getPlayingScorecards().size(); i++)
        {
            List<Integer> newStableford = new ArrayList<>();
            PlayingScorecard scorecard = flight.getPlayingScorecards().get(i);
            HoleScoreCalculator calc = new HoleScoreCalculator(flight, scorecard);
            for (int h = 0; h < nHoles; h++)
            {
                // List position h holds the points of hole index h + startHole, so with
                // HOLES_9_LAST position 0 is hole index 9.
                newStableford.add(h, calc.getStablefordPoints(h + startHole, scorecard.getHoles().get(h + startHole).getStrokes()));

            }
            // Holes without a valid score are reset and count as zero points
            for (int s = 0; s < newStableford.size(); s++)
            {
                if (newStableford.get(s) == Integer.MIN_VALUE)
                {
                    newStableford.set(s, 0);
                    // Position s maps back to list index s + startHole and hole number s + 1 +
                    // startHole; for HOLES_9_LAST and s = 2 that is index 11, hole 12.
                    saveHole(scorecard, new PlayingHole((s + 1 + startHole), 0, Integer.MIN_VALUE),s + startHole);
                }
            }

            // Totals are summed after the reset loop, so they read the values saveHole has just
            // written into the in-memory scorecard.
            scorecard.setTotalStrokes(sumStrokes(nHoles, startHole, scorecard));
            scorecard.setTotalStableford(sumStableford(newStableford));
            scorecard.setTotalPutts(sumPutts(nHoles, startHole, scorecard));
            saveScorecard(scorecard);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // Many methods here read activity, so they must not run before this callback.
        this.activity = (BaseActivity) getActivity();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.button_start_golfing:
                // With no unfinished round, or when its first scorecard is already finished, the
                // selector opens directly; otherwise a dialog lets the player start over or
                // resume.
                if (unfinishedFlight != null)
                {
                    if (unfinishedFlight.getPlayingScorecards().get(0).isFinished(unfinishedFlight.getNHoles()))
                    {
                        showScorecardSelector();
                    }
                    else
                    {
                        final Dialog dialog = new Dialog(activity);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_unfinished_round);
                        View startNewButton = dialog.findViewById(R.id.dialog_button_start);
                        View resumeRoundButton = dialog.findViewById(R.id.dialog_button_resume);

                        // Each dialog listener holds this fragment and the dialog, so it can
                        // dismiss the dialog and act on unfinishedFlight.
                        startNewButton.setOnClickListener(new StartNewRoundListener(this,dialog));
                        resumeRoundButton.setOnClickListener(new ResumeRoundListener(this,dialog));
                        dialog.show();
                    }
                }
                else
                {
                    showScorecardSelector();
                }
                break;
            case R.id.button_resume:
            // Tapping the panel itself acts the same as its resume button.
            case R.id.unfinished_container:
                Bundle flightBundle = new Bundle();
                // The flight is stored in the ActiveRound singleton and also passed as a parcel
                // argument to FlightPlayFragment.
                ActiveRound.getInstance().setFlight(unfinishedFlight);
                flightBundle.putParcelable(flightKey, unfinishedFlight);
                Fragment flightPlayFragment = new FlightPlayFragment();
                flightPlayFragment.setArguments(flightBundle);

                activity.getSupportFragmentManager().beginTransaction().replace(R.id.scorecard_container, flightPlayFragment)
                        .addToBackStack("ScorecardListFragment").commit();
                // Cleared after navigating away; the next onResume reloads and sets it again if
                // the round is still unfinished.
                unfinishedFlight = null;
                break;
            case R.id.button_your_results:
                activity.getSupportFragmentManager().beginTransaction().replace(R.id.scorecard_container, new FlightListFragment(), "FlightListFragment")
                        .addToBackStack("FlightListFragment").commit();
                unfinishedFlight = null;
                break;
            case R.id.button_create_scorecard:
                Bundle scorecardbundle = new Bundle();
                scorecardbundle.putBoolean(editScorecardKey, true);
                Fragment scorecardListFragment = new ScorecardListFragment();
                scorecardListFragment.setArguments(scorecardbundle);
                activity.getSupportFragmentManager().beginTransaction().replace(R.id.scorecard_container, scorecardListFragment, "ScorecardListFragment")
                        .addToBackStack("ScorecardListFragment").commit();
                unfinishedFlight = null;
                break;
            // The delete and save-end buttons sit in the unfinished-round panel, which is shown
            // only when the loader has just set unfinishedFlight.
            case R.id.button_delete:
                ScorecardRepository.deleteFlight(unfinishedFlight.getFlightId(), v.getContext());
                unfinishedRoundLayout.setVisibility(View.GONE);
                unfinishedFlight = null;
                break;
            case R.id.button_save_end:
                // computeResults and saveScorecard read unfinishedFlight, so the field is cleared
                // only after results are written, the watch service is stopped and the panel is
                // hidden.
                computeResults(unfinishedFlight);
                SmartWatchService.stop(activity);
                unfinishedRoundLayout.setVisibility(View.GONE);
                unfinishedFlight = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);

        // Loader id 1 looks for an unfinished round; reload restarts the same id.
        getLoaderManager().initLoader(1, null, loaderCallbacks);

        View finalView = inflater.inflate(R.layout.main_scorecard_layout, container, false);

        // START_GOLFING
        startGolfingButton = (Button) finalView.findViewById(R.id.button_start_golfing);
        startGolfingButton.setOnClickListener(this);
        // Stays disabled until a loader result arrives; showUnfinishedRound then enables it
        // whether or not a round is unfinished.
        startGolfingButton.setEnabled(false);

        // CREATE_SCORECARD
        createScorecardButton = (Button) finalView.findViewById(R.id.button_create_scorecard);
        createScorecardButton.setOnClickListener(this);

        // YOUR_RESULTS
        yourResultsButton = (Button) finalView.findViewById(R.id.button_your_results);
        yourResultsButton.setOnClickListener(this);

        // UNFINISHED
        unfinishedRoundLayout = (RelativeLayout) finalView.findViewById(R.id.unfinished_round_layout);
        unfinishedContainer = (RelativeLayout) finalView.findViewById(R.id.unfinished_container);
        // These views are looked up inside unfinishedRoundLayout, so they hide and show with the
        // panel.
        dateText = (TextView) unfinishedRoundLayout.findViewById(R.id.scorecard_date);
        infoText = (TextView) unfinishedRoundLayout.findViewById(R.id.scorecard_info);
        deleteButton = (ImageButton) unfinishedRoundLayout.findViewById(R.id.button_delete);
        resumeButton = (Button) unfinishedRoundLayout.findViewById(R.id.button_resume);
        saveEndButton = (Button) unfinishedRoundLayout.findViewById(R.id.button_save_end);
        unfinishedContainer.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        resumeButton.setOnClickListener(this);
        saveEndButton.setOnClickListener(this);

        return finalView;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The panel is hidden first and shown again by the loader result if a round is still
        // unfinished, so a panel from an earlier visit is not left showing while the reload runs.
        unfinishedRoundLayout.setVisibility(View.GONE);

        setHasOptionsMenu(true);
        toolbar = activity.getToolbar();
        toolbar.setTitle(getString(R.string.button_scorecard));
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.white));
        toolbar.setNavigationIcon(R.drawable.button_back);
        // The toolbar back arrow pops the back stack through NavigationBackListener.
        toolbar.setNavigationOnClickListener(new NavigationBackListener(this));

        reload();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }
}
