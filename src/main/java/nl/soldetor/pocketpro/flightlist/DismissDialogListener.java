/*
 * Click handler that closes the dialog it was built with, whichever view was clicked; the click
 * does nothing else.
 */
package nl.soldetor.pocketpro.flightlist;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener {

    final FlightCreateFragment fragment;
    final Dialog dialog;

    DismissDialogListener(FlightCreateFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
