/*
 * Resume button of the unfinished-round dialog: it closes the dialog and opens the flight at
 * adapter position 0, the one whose unfinished round raised the dialog, in a FlightPlayFragment.
 */
package nl.soldetor.pocketpro.flightlist;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import nl.soldetor.pocketpro.ActiveRound;
import nl.soldetor.pocketpro.R;
import nl.soldetor.pocketpro.model.Flight;

class ResumeFlightClickListener implements View.OnClickListener {
    final FlightListFragment fragment;
    final Dialog dialog;
    ResumeFlightClickListener(FlightListFragment flightListFragment, Dialog dialog) {
        this.fragment = flightListFragment;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        this.dialog.dismiss();
        Flight flight = fragment.flightAdapter.getItem(0);
        Bundle args = new Bundle();
        // As with a row tap, the flight is set as ActiveRound's flight and passed under flightKey;
        // the transaction is tagged and added to the back stack as "FlightPlayFragment".
        ActiveRound.getInstance().setFlight(flight);
        args.putParcelable(FlightListFragment.flightKey, flight);
        FlightPlayFragment flightPlayFragment = new FlightPlayFragment();
        flightPlayFragment.setArguments(args);
        this.fragment.activity.getSupportFragmentManager().beginTransaction().replace(R.id.scorecard_container, flightPlayFragment, "FlightPlayFragment").addToBackStack("FlightPlayFragment").commit();
    }
}
