/*
 * Drives the contextual action bar of the game list. It inflates the action menu, and when delete
 * is chosen it deletes the trainings at the list's checked positions. On teardown it unchecks
 * every row and clears the fragment's actionMode field, which the item click listeners test to
 * decide between opening a training and toggling a selection.
 */
package nl.soldetor.pocketpro.fragment;

import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import java.util.ArrayList;
import java.util.List;

import nl.soldetor.pocketpro.R;
import nl.soldetor.pocketpro.model.Training;

class ActionModeCallback implements ActionMode.Callback {

    final GameListFragment fragment;

    ActionModeCallback(GameListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.delete:
                List<Integer> keys = new ArrayList<>();
                // Checked positions index the adapter, so each one is mapped to its Training's id
                // before anything is deleted.
                final SparseBooleanArray checkedItems = fragment.gameList.getCheckedItemPositions();
                for (int i = 0; i < fragment.gameList.getAdapter().getCount(); i++) {
                    if (checkedItems.get(i)) {
                        // Add id to set of items to delete (in adapter)
                        Training training = fragment.adapter.getItem(i);
                        keys.add(training.getTrainingId());
                    }
                }
                // Rows are deleted one at a time through the content resolver, and the list only
                // changes after the single reload below.
                for (Integer key : keys) {
                    fragment.deleteGame(key);
                }

                fragment.reload();

                // Finishing the mode runs onDestroyActionMode, which unchecks the rows.
                mode.finish();
                return true;
            default:
                return false;
        }
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        MenuInflater inflater = mode.getMenuInflater();
        inflater.inflate(R.menu.exericse_list_action_mode, menu);
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        final SparseBooleanArray checkedItems = fragment.gameList.getCheckedItemPositions();
        for (int i = 0; i < fragment.gameList.getAdapter().getCount(); i++) {
            if (checkedItems.get(i)) {
                fragment.gameList.setItemChecked(i, false);
            }
        }
        // With this field null again, the next long press starts a fresh action mode.
        fragment.actionMode = null;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning false tells the framework the menu was not changed after creation.
        return false;
    }
}
