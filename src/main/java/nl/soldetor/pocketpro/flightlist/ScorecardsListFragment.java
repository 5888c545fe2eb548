/*
 * Shows a list of flights loaded through loader id 105 and lets the user pick one to start a
 * flight from its course scorecard, or create a new scorecard. onCreateView finds the list and the
 * empty-state layout. onActivityCreated reads the edit flag, starts the loader and attaches the
 * item listener, and each onResume restarts the loader. ScorecardsLoaderCallbacks fills the
 * adapter and toggles the empty-state layout.
 */
package nl.soldetor.pocketpro.flightlist;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.List;

import nl.soldetor.pocketpro.R;
import nl.soldetor.pocketpro.activity.CreateScorecardActivity;
import nl.soldetor.pocketpro.activity.BaseActivity;
import nl.soldetor.pocketpro.adapter.RecentFlightListAdapter;
import nl.soldetor.pocketpro.f.Reloadable;
import nl.soldetor.pocketpro.fragment.BaseFragment;
import nl.soldetor.pocketpro.model.Flight;

public class ScorecardsListFragment extends BaseFragment implements View.OnClickListener, Reloadable {
    public static String scorecardKey = "scorecard";
    public static String editScorecardKey = "edit_scorecard";

    /**
     * Package-private so ScorecardsLoaderCallbacks and ScorecardItemClickListener can reach these
     * views, the adapter and the activity.
     */
    ListView scorecardsList;

    RelativeLayout missingLayout;

    RecentFlightListAdapter scorecardsAdapter;

    BaseActivity activity;

    private Boolean editMode = false;

    private LoaderManager.LoaderCallbacks<List<Flight>> loaderCallbacks = new ScorecardsLoaderCallbacks(this);

    @Override
    public void reload()
    {
        // Restarting drops the cached result and loads again; onResume calls this each time the
        // screen comes back.
        getLoaderManager().restartLoader(105, null, loaderCallbacks);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        this.activity = (BaseActivity) getActivity();

        try
        {
            // Without arguments, getArguments returns null and the call throws; the catch turns
            // that into false.
            this.editMode =  getArguments().getBoolean(editScorecardKey);
        }
        catch (Exception e)
        {
            this.editMode = false;
        }

        // Uses the same id 105 as reload, so a later restart replaces this loader.
        getLoaderManager().initLoader(105, null, loaderCallbacks);

        // Attached here because the list exists only after onCreateView and the listener reads
        // fragment.activity, which is set just above.
        scorecardsList.setOnItemClickListener(new ScorecardItemClickListener(this));
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            // Opens CreateScorecardActivity with an explicit null scorecard under scorecardKey.
            case R.id.button_new_scorecard:
                Intent createScorecardIntent = new Intent(getActivity(), CreateScorecardActivity.class);
                Bundle scorecardBundle = new Bundle();
                scorecardBundle.putParcelable(CreateScorecardActivity.scorecardKey, null);
                createScorecardIntent.putExtras(scorecardBundle);
                startActivity(createScorecardIntent);

                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        View finalView = inflater.inflate(R.layout.scorecards_list_layout, container, false);

        // SCORECARDSLIST
        scorecardsList = (ListView) finalView.findViewById(R.id.scorecards_list);
        // Single choice mode keeps at most one row checked.
        scorecardsList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        // MISSING SCORECARDS
        missingLayout = (RelativeLayout) finalView.findViewById(R.id.scorecard_missing_layout);
        Button newScorecardButton = (Button) finalView.findViewById(R.id.button_new_scorecard);
        newScorecardButton.setOnClickListener(this);

        return finalView;
    }

    @Override
    public void onResume()
    {
        super.onResume();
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
