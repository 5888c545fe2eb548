/*
 * Dialog button handler that dismisses its dialog and then hands the stored flight to the play
 * fragment's resetFlight.
 */
package nl.soldetor.pocketpro.flightlist;

import android.app.Dialog;
import android.view.View;

import nl.soldetor.pocketpro.model.Flight;

class ResetFlightClickListener implements android.view.View.OnClickListener {
    final FlightPlayFragment fragment;
    final Dialog dialog;
    final Flight flight;

    ResetFlightClickListener(FlightPlayFragment flightPlayFragment, Dialog dialog, Flight flight) {
        this.fragment = flightPlayFragment;
        this.dialog = dialog;
        this.flight = flight;
    }

    public void onClick(View v) {
        this.dialog.dismiss();
        this.fragment.resetFlight(this.flight);
    }
}
