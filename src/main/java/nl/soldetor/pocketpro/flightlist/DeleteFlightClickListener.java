/*
 * Dialog button handler that dismisses its dialog, deletes the given flight by id through
 * ScorecardRepository using the clicked view's context, and then asks the play fragment's
 * reloadable to refresh.
 */
package nl.soldetor.pocketpro.flightlist;

import android.app.Dialog;
import android.view.View;

import nl.soldetor.pocketpro.model.Flight;
import nl.soldetor.pocketpro.utils.ScorecardRepository;

class DeleteFlightClickListener implements android.view.View.OnClickListener {
    final FlightPlayFragment fragment;
    final Dialog dialog;
    final Flight flight;

    DeleteFlightClickListener(FlightPlayFragment flightPlayFragment, Dialog dialog, Flight flight) {
        this.fragment = flightPlayFragment;
        this.dialog = dialog;
        this.flight = flight;
    }

    public void onClick(View v) {
        // The dialog is dismissed before the deletion and refresh run.
        this.dialog.dismiss();
        ScorecardRepository.deleteFlight(this.flight.getFlightId(), v.getContext());
        this.fragment.reloadable.reload();
    }
}
