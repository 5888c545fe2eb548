/*
 * Click handler that dismisses the dialog it holds and then calls startFlight on the held
 * FlightCreateFragment, so the dialog is already closed when the flight starts.
 */
package nl.soldetor.pocketpro.flightlist;

import android.app.Dialog;
import android.view.View;

class ConfirmStartFlightListener implements View.OnClickListener {

    final FlightCreateFragment fragment;
    final Dialog dialog;

    ConfirmStartFlightListener(FlightCreateFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        fragment.startFlight();
    }
}
