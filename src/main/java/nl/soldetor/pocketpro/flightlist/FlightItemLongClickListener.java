/*
 * Long-press handler that enters selection mode on the toolbar if it is not already active,
 * toggles the pressed row's checked state and shows the checked count, ending the mode when the
 * count drops to zero.
 */
package nl.soldetor.pocketpro.flightlist;

import android.view.View;
import android.widget.AdapterView;

import nl.soldetor.pocketpro.R;

class FlightItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final FlightListFragment fragment;
    FlightItemLongClickListener(FlightListFragment flightListFragment) {
        this.fragment = flightListFragment;
    }

    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (this.fragment.actionMode == null) {
            this.fragment.actionMode = this.fragment.activity.getToolbar().startActionMode(this.fragment.actionModeCallback);
        }
        // In a choice-mode list a row's activated state mirrors its checked state, so the new
        // state is its inverse.
        boolean isItemChecked = view.isActivated();
        this.fragment.flightsList.setItemChecked(position, !isItemChecked);

        int count = this.fragment.flightsList.getCheckedItemCount();
        this.fragment.actionMode.setTitle(this.fragment.getString(R.string.action_mode_selected, String.valueOf(count)));
        if (count<=0) {
            this.fragment.actionMode.finish();
        }
        // Returning true consumes the long press, so no item click follows it.
        return true;
    }
}
