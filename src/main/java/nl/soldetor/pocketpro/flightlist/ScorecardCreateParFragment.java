/*
 * Lets the user enter par and stroke index for each hole of a new or existing course scorecard,
 * then saves it. onCreateView reads the course name, the tee flags and an optional existing
 * scorecard from the arguments and wires the buttons. onActivityCreated then builds the
 * ParListAdapter over those values. Saving goes through ScorecardRepository and closes the hosting
 * activity, but only when every hole or no hole has a stroke index; otherwise a dialog asks the
 * user to finish.
 */
package nl.soldetor.pocketpro.flightlist;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;

import nl.soldetor.pocketpro.R;
import nl.soldetor.pocketpro.adapter.ParListAdapter;
import nl.soldetor.pocketpro.fragment.BaseFragment;
import nl.soldetor.pocketpro.model.Scorecard;
import nl.soldetor.pocketpro.utils.ScorecardRepository;

public class ScorecardCreateParFragment extends BaseFragment implements View.OnClickListener
{
    public static String scorecardKey = "scorecard";
    /**
     * Row count the par adapter is built with, so the list always offers 18 holes.
     */
    public static int defaultHoles = 18;

    private ListView parList;
    private ParListAdapter parAdapter;

    private Activity activity;

    private String scorecardName;
    private Boolean teeWhite;
    private Boolean teeYellow;
    private Boolean teeBlue;
    private Boolean teeRed;
    private Boolean teeOrange;

    /**
     * Existing scorecard to edit, or null when a new one is to be created; it is read from the
     * arguments in onCreateView.
     */
    private Scorecard scorecard = null;


    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        activity = getActivity();

        // PARADAPTER (LIST)
        parAdapter = new ParListAdapter(getActivity(), defaultHoles, scorecard);
        parList.setAdapter(parAdapter);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.button_save:
                // A partly filled set of stroke indexes is refused; all set or none set is
                // accepted.
                if (parAdapter.allStrokeIndexSet() || parAdapter.noStrokeIndexSet())
                {
                    if (scorecard != null)
                    {
                        // Editing updates the passed-in scorecard in place, replacing its name,
                        // tees and holes with the values on this screen.
                        scorecard.setScorecardCourseName(scorecardName);
                        scorecard.setTeeWhite(teeWhite);
                        scorecard.setTeeYellow(teeYellow);
                        scorecard.setTeeBlue(teeBlue);
                        scorecard.setTeeRed(teeRed);
                        scorecard.setTeeOrange(teeOrange);
                        scorecard.setHoles(parAdapter.getHoles());
                        ScorecardRepository.saveScorecard(scorecard, v.getContext());
                    }
                    else
                    {
                        // This local shadows the field, so the field stays null after a new card
                        // is saved.
                        Scorecard scorecard = new Scorecard(scorecardName, teeWhite, teeYellow, teeBlue, teeRed, teeOrange);
                        scorecard.setScorecardId(Integer.MIN_VALUE);
                        scorecard.setHoles(parAdapter.getHoles());
                        ScorecardRepository.saveScorecard(scorecard, v.getContext());
                    }
                    // Reached after either kind of save; it closes the whole hosting activity, not
                    // just this fragment.
                    activity.finish();
                }
                else
                {
                    final Dialog dialog = new Dialog(activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_unfinished_scorecard);

                    View button = dialog.findViewById(R.id.dialog_button_ok);
                    // The OK button only dismisses this dialog; the user stays on the par list to
                    // finish the stroke indexes.
                    button.setOnClickListener(new DismissParDialogListener(this,dialog));

                    dialog.show();
                }
                break;
            case R.id.button_previous:
                activity.onBackPressed();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // getArguments must be non-null here; each tee flag reads as false when its key is absent.
        this.scorecardName = getArguments().getString(ScorecardCreateFragment.courseNameKey);
        this.teeWhite = getArguments().getBoolean(ScorecardCreateFragment.teeWhiteKey);
        this.teeYellow = getArguments().getBoolean(ScorecardCreateFragment.teeYellowKey);
        this.teeBlue = getArguments().getBoolean(ScorecardCreateFragment.teeBlueKey);
        this.teeRed = getArguments().getBoolean(ScorecardCreateFragment.teeRedKey);
        this.teeOrange = getArguments().getBoolean(ScorecardCreateFragment.teeOrangeKey);
        // A missing parcel leaves scorecard null, which makes the save button create a new
        // scorecard.
        this.scorecard = getArguments().getParcelable(scorecardKey);

        View view = inflater.inflate(R.layout.scorecard_create_par_fragment_layout, container, false);

        parList = (ListView) view.findViewById(R.id.scorecardListView);
        parList.setDivider(null);
        parList.setDividerHeight(0);

        Button saveButton = (Button) view.findViewById(R.id.button_save);
        Button previousButton = (Button) view.findViewById(R.id.button_previous);
        saveButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }
}
