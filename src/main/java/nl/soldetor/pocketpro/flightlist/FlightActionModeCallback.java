/*
 * Contextual action bar for the flight list: it inflates the delete menu, deletes each checked
 * flight when delete is chosen, and on teardown unchecks the rows and clears the fragment's
 * actionMode field. That field being null is what FlightItemClickListener and
 * FlightItemLongClickListener test to tell plain taps from selection taps.
 */
package nl.soldetor.pocketpro.flightlist;

import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import java.util.ArrayList;
import java.util.List;

import nl.soldetor.pocketpro.R;
import nl.soldetor.pocketpro.utils.ScorecardRepository;

class FlightActionModeCallback implements ActionMode.Callback {
    final FlightListFragment fragment;
    FlightActionModeCallback(FlightListFragment flightListFragment) {
        this.fragment = flightListFragment;
    }

    public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.delete:
                // Ids are collected from the current adapter before any deletion, and the list is
                // reloaded once after all deletions rather than once per flight.
                List<Integer> flightsToBeDeleted = new ArrayList<>();
                SparseBooleanArray checkedItemPositions = this.fragment.flightsList.getCheckedItemPositions();
                int count = this.fragment.flightsList.getAdapter().getCount();
                for (int i = 0; i < count; i++) {
                    // SparseBooleanArray.get returns false for positions that were never checked,
                    // so every adapter position can be probed.
                    if (checkedItemPositions.get(i)) {
                        flightsToBeDeleted.add(this.fragment.flightAdapter.getItem(i).getFlightId());
                    }
                }

                for (Integer flightId : flightsToBeDeleted) {
                    ScorecardRepository.deleteFlight(flightId, this.fragment.activity);
                }

                this.fragment.reload();
                // finish() leads to onDestroyActionMode, which unchecks the rows and sets the
                // fragment's actionMode back to null.
                actionMode.finish();
                return true;
            default:
                return false;
        }
    }

    public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        actionMode.getMenuInflater().inflate(R.menu.exericse_list_action_mode, menu);
        return true;
    }

    public void onDestroyActionMode(ActionMode actionMode) {
        SparseBooleanArray checkedItems = this.fragment.flightsList.getCheckedItemPositions();
        int count = this.fragment.flightsList.getAdapter().getCount();

        for (int i = 0; i < count; i++) {
            if (checkedItems.get(i)) {
                this.fragment.flightsList.setItemChecked(i, false);
            }
        }
        this.fragment.actionMode = null;
    }

    public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        // Returning false tells the framework the menu was not changed.
        return false;
    }
}
