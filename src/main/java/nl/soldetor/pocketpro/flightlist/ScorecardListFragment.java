/*
 * Lists the active scorecards, loaded in the background by a loader, and opens the tapped one in
 * one of two ways. In edit mode it starts CreateScorecardActivity; otherwise it swaps in a
 * FlightCreateFragment. A long press starts a contextual action mode in which the checked row can
 * be marked deleted through the content resolver, after which the list reloads. onCreateView must
 * bind the list, button and empty view before onActivityCreated reads the arguments, starts the
 * loader and wires the list listeners; onResume then sets the toolbar title and reloads.
 */
package nl.soldetor.pocketpro.flightlist;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.Toolbar;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import nl.soldetor.pocketpro.R;
import nl.soldetor.pocketpro.activity.BaseActivity;
import nl.soldetor.pocketpro.activity.CreateScorecardActivity;
import nl.soldetor.pocketpro.adapter.ScorecardListAdapter;
import nl.soldetor.pocketpro.data.ScorecardColumns;
import nl.soldetor.pocketpro.f.Reloadable;
import nl.soldetor.pocketpro.loader.ActiveScorecardLoader;
import nl.soldetor.pocketpro.model.Scorecard;

public class ScorecardListFragment extends Fragment implements View.OnClickListener, Reloadable {

    /**
     * Bundle keys: scorecardKey carries the tapped Scorecard parcel, and editScorecardKey carries
     * the flag written by newArguments and read in onActivityCreated.
     */
    public static String scorecardKey = "scorecard";
    public static String editScorecardKey = "edit_scorecard";

    ListView listView;
    BaseActivity host;
    private Toolbar toolbar;
    ScorecardListAdapter adapter;
    /**
     * Non-null only while the contextual mode is showing; the item click handler uses this to
     * choose between navigating and updating the selection title.
     */
    ActionMode actionMode;

    private Button newButton;

    /**
     * Stays false unless the arguments carry true; it picks the tap target, the toolbar title and
     * the adapter's display mode.
     */
    Boolean editMode = false;

    RelativeLayout emptyLayout;

    ActionMode.Callback actionModeCallback = new ActionMode.Callback() {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {

            MenuInflater inflater = mode.getMenuInflater();
            inflater.inflate(R.menu.exericse_list_action_mode, menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false tells the framework the menu is unchanged after it was first
            // inflated.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            boolean result = false;
            switch (item.getItemId()) {

                case R.id.delete:
                    // Ids are collected from the current adapter first, because reload below
                    // replaces the adapter and its positions would no longer match the checked
                    // ones.
                    List<Integer> selectedItems = new ArrayList<>();
                    SparseBooleanArray checkedItems = listView.getCheckedItemPositions();
                    for (int i = 0; i < listView.getAdapter().getCount(); i++) {
                        if (checkedItems.get(i)) {
                            Scorecard scorecard = adapter.getItem(i);
                            selectedItems.add(scorecard.getScorecardId());
                        }
                    }
                    for (Integer selectedItem : selectedItems) {
                        deleteScorecard(selectedItem);
                    }

                    // The list is reloaded before the mode finishes, so the rows marked deleted
                    // are queried again and shown as the loader returns them.
                    reload();
                    mode.finish();

                    result = true;
                    break;

                default:
                    break;
            }
            return result;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Unchecks every checked row so no selection survives the mode, then clears actionMode
            // so the next tap navigates again.
            SparseBooleanArray checkedItems = listView.getCheckedItemPositions();
            for (int i = 0; i < listView.getAdapter().getCount(); i++) {
                if (checkedItems.get(i)) {
                    listView.setItemChecked(i, false);
                }
            }
            actionMode = null;
        }
    };

    // Marks the scorecard as deleted instead of removing the row
    public void deleteScorecard(int id) {
        ContentValues updateValues = new ContentValues();
        updateValues.put("deleted", 1);
        // The selection is built from the id, so id 7 gives "_id=7" with no selection arguments;
        // only the deleted column is changed.
        host.getContentResolver().update
                    (ScorecardColumns.CONTENT_URI, updateValues, "_id=" + id, null);
    }

    @Override
    public void reload() {
        // Uses loader id 1, the same as initLoader, so the old results are dropped and the query
        // runs again.
        getLoaderManager().restartLoader(1, null, loaderCallbacks);
    }

    private LoaderManager.LoaderCallbacks<List<Scorecard>> loaderCallbacks
            = new LoaderManager.LoaderCallbacks<List<Scorecard>>() {

        @Override
        public Loader<List<Scorecard>> onCreateLoader(int id, Bundle bundle) {
            return new ActiveScorecardLoader(getActivity(), 0, null);
        }

        @Override
        public void onLoadFinished(Loader<List<Scorecard>> loader, List<Scorecard> result) {
            showScorecards(loader, result);
        }

        @Override
        public void onLoaderReset(Loader<List<Scorecard>> loader) {
        }
    };

    private void showScorecards(Loader<List<Scorecard>> loader, List<Scorecard> result) {

        // A new adapter is built for every result, so the current editMode is passed in on each
        // load.
        adapter = new ScorecardListAdapter(getActivity(), result, editMode);
        listView.setAdapter(adapter);

        // The empty-state layout shows when the result is null or has no rows, and is hidden
        // otherwise.
        if (result != null && result.size() > 0) {
            emptyLayout.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    public static Bundle newArguments(boolean editMode) {
        Bundle arguments = new Bundle();
        arguments.putBoolean(ScorecardListFragment.editScorecardKey, editMode);
        return arguments;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        host = (BaseActivity) getActivity();

        // getArguments() returns null when the fragment was created without arguments, and the
        // resulting exception is caught so editMode falls back to false.
        try {
            editMode = getArguments().getBoolean(editScorecardKey);
        } catch (Exception e) {
            editMode = false;
        }

        getLoaderManager().initLoader(1, null, loaderCallbacks);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (actionMode == null) {
                    Scorecard item = (Scorecard) parent.getItemAtPosition(position);

                    Bundle bundle = new Bundle();
                    bundle.putParcelable(scorecardKey, item);

                    // In edit mode the tapped scorecard goes to CreateScorecardActivity; otherwise
                    // it becomes the argument of a FlightCreateFragment.
                    if (editMode) {
                        Intent startActivityIntent = new Intent(getActivity(), CreateScorecardActivity.class);
                        startActivityIntent.putExtras(bundle);
                        startActivity(startActivityIntent);

                    } else {
                        FlightCreateFragment flightCreateFragment = new FlightCreateFragment();
                        flightCreateFragment.setArguments(bundle);

                        // Adding the transaction to the back stack lets the back button return to
                        // this list.
                        host.getSupportFragmentManager()
                                .beginTransaction()
                                .replace(R.id.scorecard_container, flightCreateFragment)
                                .addToBackStack("FlightCreateFragment")
                                .commit();
                    }
                } else {
                    // update the action mode title with the current selection count
                    int selectedRecordCount = listView.getCheckedItemCount();
                    actionMode.setTitle(getString(R.string.action_mode_selected, String.valueOf(selectedRecordCount)));
                    // When the last check is removed the mode ends, and onDestroyActionMode then
                    // resets actionMode to null.
                    if (selectedRecordCount <= 0) {
                        actionMode.finish();
                    }
                }
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                if (actionMode == null) {
                    // Only the first long press starts the mode on the host's toolbar; later
                    // presses reuse it.
                    actionMode = host.getToolbar().startActionMode(actionModeCallback);
                }
                // The row's activated state is treated as its current checked state, and the check
                // is flipped; this title shows the course name of the pressed row rather than a
                // count.
                Boolean selected = view.isActivated();
                listView.setItemChecked(position, !selected);
                int selectedRecordCount = listView.getCheckedItemCount();
                Scorecard scorecard = adapter.getItem(position);
                actionMode.setTitle(getString(R.string.action_mode_selected, scorecard.getScorecardCourseName()));
                if (selectedRecordCount <= 0) {
                    // If the press unchecked the only checked row, the mode closes right away.
                    actionMode.finish();
                }
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.button_new_scorecard:
                Intent startActivityIntent = new Intent(getActivity(), CreateScorecardActivity.class);
                Bundle bundle = new Bundle();
                // A null scorecard is stored under the activity's key, so the activity is opened
                // with no existing scorecard to load.
                bundle.putParcelable(CreateScorecardActivity.scorecardKey, null);
                startActivityIntent.putExtras(bundle);
                startActivity(startActivityIntent);
                break;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.scorecards_list_layout, container, false);

        newButton = (Button) view.findViewById(R.id.button_new_scorecard);
        newButton.setOnClickListener(this);

        listView = (ListView) view.findViewById(R.id.scorecards_list);
        // Single choice mode allows at most one checked row at a time, so a delete action marks at
        // most one scorecard.
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        emptyLayout = (RelativeLayout) view.findViewById(R.id.scorecard_missing_layout);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The toolbar is fetched from the host on each resume, and its title reflects the edit
        // mode.
        toolbar = host.getToolbar();
        if (editMode) {
            toolbar.setTitle(host.getString(R.string.button_create_edit_scorecard));
        } else {
            toolbar.setTitle(host.getString(R.string.button_select_course));
        }

        // Reloading on every resume picks up scorecards that were created or edited in
        // CreateScorecardActivity while this fragment was in the background.
        reload();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
