/*
 * Tap handler for flight rows with two modes, chosen by whether the fragment's actionMode is null.
 * Outside selection mode it opens the tapped flight in a FlightPlayFragment; in selection mode it
 * only refreshes the selected-count title and ends the mode when nothing is left checked.
 */
package nl.soldetor.pocketpro.flightlist;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import nl.soldetor.pocketpro.ActiveRound;
import nl.soldetor.pocketpro.R;
import nl.soldetor.pocketpro.model.Flight;

class FlightItemClickListener implements AdapterView.OnItemClickListener {
    final FlightListFragment fragment;
    FlightItemClickListener(FlightListFragment flightListFragment) {
        this.fragment = flightListFragment;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (this.fragment.actionMode == null) {
            Flight flight = (Flight) parent.getItemAtPosition(position);
            Bundle args = new Bundle();
            args.putParcelable(FlightListFragment.flightKey, flight);
            // The flight is both recorded in ActiveRound and passed as a parcelable under
            // flightKey.
            ActiveRound.getInstance().setFlight(flight);
            FlightPlayFragment flightPlayFragment = new FlightPlayFragment();
            flightPlayFragment.setArguments(args);
            this.fragment.activity.getSupportFragmentManager().beginTransaction().replace(R.id.scorecard_container, flightPlayFragment).addToBackStack("ScorecardListFragment").commit();
            // The list uses multiple choice, so a plain tap also checks the row; it is unchecked
            // again here.
            this.fragment.flightsList.setItemChecked(position, false);
            return;
        }

        int count = this.fragment.flightsList.getCheckedItemCount();
        this.fragment.actionMode.setTitle(this.fragment.getString(R.string.action_mode_selected, String.valueOf(count)));
        // For example, unchecking the only selected row gives a count of 0 and finishes the mode.
        if (count <= 0) {
            this.fragment.actionMode.finish();
        }
    }
}
