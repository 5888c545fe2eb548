/*
 * Lists the trainings for one training uuid and lets the user open one, start a new one, or select
 * several with long presses and delete them. A loader with id 0 fills a multiple-choice list.
 * reload restarts that loader, and the TrainingUuidReceiver registered with each view switches the
 * uuid and reloads. The package-visible fields gameList, adapter, actionMode and trainingUuid are
 * read and written directly by the click listeners, the action mode callback and the receiver. A
 * long press sets actionMode, and destroying the action mode clears it.
 */
package nl.soldetor.pocketpro.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.content.LocalBroadcastManager;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import nl.soldetor.pocketpro.R;
import nl.soldetor.pocketpro.activity.TrainingActivity;
import nl.soldetor.pocketpro.adapter.TrainingListAdapter;
import nl.soldetor.pocketpro.f.Reloadable;
import nl.soldetor.pocketpro.data.TrainingColumns;
import nl.soldetor.pocketpro.loader.TrainingLoader;
import nl.soldetor.pocketpro.model.Training;
import nl.soldetor.pocketpro.model.Trainings;

public class GameListFragment extends BaseFragment implements LoaderManager.LoaderCallbacks,
        View.OnClickListener, Reloadable {

    ListView gameList;
    TrainingListAdapter adapter;
    String trainingUuid;
    private Activity activity;
    private BroadcastReceiver uuidReceiver;
    ActionMode actionMode;
    ActionMode.Callback actionModeCallback = new ActionModeCallback(this);

    /**
     * Deletes the row whose _id equals trainingId through the content resolver and returns how
     * many rows were removed; the list shows the change only after reload.
     */
    int deleteGame(int trainingId) {
        return getActivity().getContentResolver().delete(TrainingColumns.CONTENT_URI,
                "_id=?",
                new String[]{String.valueOf(trainingId)});

    }

    public static Bundle createArguments(String uuid) {
        Bundle args = new Bundle();
        args.putString("Training_uuid", uuid);
        return args;
    }

    /**
     * Each load builds a new adapter; the action mode callback reads trainings from it by
     * position.
     */
    public void showGames(Loader<List<Training>> loader, List<Training> data) {
        adapter = new TrainingListAdapter(getActivity(), data);
        gameList.setAdapter(adapter);
    }

    @Override
    public void reload() {
        getLoaderManager().restartLoader(0, null, this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Kept so onClick can build a new training with this activity.
        activity = getActivity();
        // On recreation the uuid saved in onSaveInstanceState, which the receiver may have
        // changed, replaces the one in the arguments.
        if (savedInstanceState == null) {
            trainingUuid = getArguments().getString("Training_uuid");
        } else {
            trainingUuid = savedInstanceState.getString("Training_uuid");
        }
        reload();

        uuidReceiver = new TrainingUuidReceiver(this);

        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(uuidReceiver,
                new IntentFilter("training_uuid_changed"));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_new_game:
                Intent intent = new Intent(getActivity(), TrainingActivity.class);
                Training newTraining = null;
                // the kind of training to start depends on the training uuid of this list
                if (Trainings.UUID_SHORT_GAME.equals(trainingUuid)) {
                    newTraining = Trainings.getShortTraining(activity);
                } else if (Trainings.UUID_PUTTING.equals(trainingUuid)) {
                    newTraining = Trainings.getPuttingTraining(activity);
                }
                // The second argument is true here for a new training, and false when
                // GameItemClickListener opens an existing one.
                intent.putExtras(TrainingActivity.createExtras(newTraining, true));
                startActivityForResult(intent, 0);
                break;
        }
    }

    @Override
    public Loader<List<Training>> onCreateLoader(int id, Bundle args) {
        // The uuid is read when the loader is created, which is why a changed uuid needs reload.
        return new TrainingLoader(getActivity(), 0, trainingUuid);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        final View view = inflater.inflate(R.layout.games_list_layout, container, false);

        RelativeLayout newGameButton = (RelativeLayout) view.findViewById(R.id.button_new_game);
        newGameButton.setOnClickListener(this);

        // The empty view is built in code and added to the list's parent below, because
        // setEmptyView only toggles visibility and the view must already be in the layout to
        // appear.
        TextView emptyView = new TextView(getActivity());
        emptyView.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        emptyView.setTextColor(getResources().getColor(R.color.grey_1));
        emptyView.setText(R.string.no_exercises_done);
        // With no unit given, setTextSize treats 20 as sp.
        emptyView.setTextSize(20);
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, emptyView.getResources().getDisplayMetrics());
        emptyView.setPadding(px, px, px, px);
        emptyView.setVisibility(View.GONE);
        emptyView.setGravity(Gravity.CENTER);

        gameList = (ListView) view.findViewById(R.id.game_list);
        // Multiple choice lets several rows be checked at once for deletion; the two item
        // listeners keep this in step with the action mode.
        gameList.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
        gameList.setOnItemClickListener(new GameItemClickListener(this));
        gameList.setOnItemLongClickListener(new GameItemLongClickListener(this));

        ((ViewGroup)gameList.getParent()).addView(emptyView);
        gameList.setEmptyView(emptyView);

        return view;
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        // The raw-typed callback passes data as Object; onCreateLoader always makes a
        // TrainingLoader declared as a loader of List<Training>.
        showGames(loader, (List<Training>)data);
    }

    @Override
    public void onLoaderReset(Loader loader) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("Training_uuid", trainingUuid);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Registered in onActivityCreated, which runs again for a new view, so removed with the view.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(uuidReceiver);
    }

    @Override
    public void onStop() {
        super.onStop();

        // Finishing the mode runs onDestroyActionMode, which unchecks the rows and nulls
        // actionMode, so no selection outlives the stopped screen.
        if (actionMode != null) {
            actionMode.finish();
        }
    }
}
