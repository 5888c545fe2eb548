/*
 * Collects the course name and tee boxes for a new or edited scorecard, checks them when Next is
 * pressed, and hands them to ScorecardCreateParFragment. onCreateView binds the views and, if the
 * arguments carry a card, fills them from it. onClick then reads the current view state back into
 * a new Bundle. The scorecard field comes only from the arguments and is passed on as it was
 * received, so an edit still points at the same card in the par step. The par step replaces this
 * fragment in scorecard_container and is added to the back stack.
 */
package nl.soldetor.pocketpro.flightlist;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import nl.soldetor.pocketpro.R;
import nl.soldetor.pocketpro.fragment.BaseFragment;
import nl.soldetor.pocketpro.model.Scorecard;

/**
 * First step of creating or editing a scorecard: the course name and its tee boxes. The card to
 * edit, if any, comes under ScorecardCreateParFragment.scorecardKey and is handed on to the par
 * step unchanged.
 */
public class ScorecardCreateFragment extends BaseFragment implements View.OnClickListener
{
    /**
     * Bundle keys for the name and the five tee flags that onClick puts in the par step's
     * arguments. The receiving side has to read them with the same strings.
     */
    public static String courseNameKey = "course_name";
    public static String teeWhiteKey = "tee_white";
    public static String teeYellowKey = "tee_yellow";
    public static String teeBlueKey = "tee_blue";
    public static String teeRedKey = "tee_red";
    public static String teeOrangeKey = "tee_orange";

    /**
     * Null when creating a new card. Otherwise it is the card to edit, read from the arguments in
     * onCreateView and never changed here.
     */
    private Scorecard scorecard;

    private EditText courseNameText;
    private CheckBox teeWhiteBox;
    private CheckBox teeYellowBox;
    private CheckBox teeBlueBox;
    private CheckBox teeRedBox;
    private CheckBox teeOrangeBox;

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Relies on the host activity having a toolbar; the back icon marks this step as one level
        // below the list.
        getHostActivity().getToolbar().setNavigationIcon(R.drawable.button_back);
        getHostActivity().setTitleAsync(R.string.button_create_edit_scorecard);
    }

    /**
     * Only button_next registers this listener, so v is not checked.
     */
    @Override
    public void onClick(View v)
    {
        // A card needs a name and at least one tee box; the tee spinner of a round has no entry
        // otherwise.
        if (TextUtils.isEmpty(courseNameText.getText()) || !(teeWhiteBox.isChecked() || teeYellowBox.isChecked()
                || teeBlueBox.isChecked() || teeRedBox.isChecked() || teeOrangeBox.isChecked()))
        {
            // Nothing is put on the back stack in this case, so the user stays here with the
            // entered values kept.
            Toast.makeText(getActivity(), R.string.screen_scorecard_incomplete, Toast.LENGTH_SHORT).show();
            return;
        }

        // Each of the five checkbox states is written, including false ones, so the par step gets
        // an explicit value for every tee.
        Bundle arguments = new Bundle();
        arguments.putString(courseNameKey, courseNameText.getText().toString());
        arguments.putBoolean(teeWhiteKey, teeWhiteBox.isChecked());
        arguments.putBoolean(teeYellowKey, teeYellowBox.isChecked());
        arguments.putBoolean(teeBlueKey, teeBlueBox.isChecked());
        arguments.putBoolean(teeRedKey, teeRedBox.isChecked());
        arguments.putBoolean(teeOrangeKey, teeOrangeBox.isChecked());
        // Stays null for a new card, so the par step receives a null parcelable under
        // scorecardKey.
        arguments.putParcelable(ScorecardCreateParFragment.scorecardKey, scorecard);

        ScorecardCreateParFragment parFragment = new ScorecardCreateParFragment();
        parFragment.setArguments(arguments);
        // replace plus addToBackStack makes Back pop the par step and show this step again, with
        // the views holding what the user entered.
        getFragmentManager()
            .beginTransaction()
            .replace(R.id.scorecard_container, parFragment)
            .addToBackStack("ScorecardCreateParFragment")
            .commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment manager attaches the returned view to
        // container itself.
        View view = inflater.inflate(R.layout.screen_scorecard_create, container, false);

        courseNameText = (EditText) view.findViewById(R.id.screen_course_name);
        teeWhiteBox = (CheckBox) view.findViewById(R.id.screen_tee_white);
        teeYellowBox = (CheckBox) view.findViewById(R.id.screen_tee_yellow);
        teeBlueBox = (CheckBox) view.findViewById(R.id.screen_tee_blue);
        teeRedBox = (CheckBox) view.findViewById(R.id.screen_tee_red);
        teeOrangeBox = (CheckBox) view.findViewById(R.id.screen_tee_orange);
        // The next button is the only view wired to onClick.
        view.findViewById(R.id.button_next).setOnClickListener(this);

        // Without arguments, or with a null card, a new scorecard is made. Coming back from the
        // par step, the saved view state replaces these values.
        if (getArguments() != null)
        {
            // getParcelable returns null when the key is absent, which is treated the same as
            // creating a new card.
            scorecard = getArguments().getParcelable(ScorecardCreateParFragment.scorecardKey);
        }
        // Example: editing a card with only tee_white set prefills its name and checks only the
        // white box. The other four boxes keep their layout default.
        if (scorecard != null)
        {
            courseNameText.setText(scorecard.getScorecardCourseName());
            teeWhiteBox.setChecked(scorecard.getTeeWhite());
            teeYellowBox.setChecked(scorecard.getTeeYellow());
            teeBlueBox.setChecked(scorecard.getTeeBlue());
            teeRedBox.setChecked(scorecard.getTeeRed());
            teeOrangeBox.setChecked(scorecard.getTeeOrange());
        }
        return view;
    }
}
