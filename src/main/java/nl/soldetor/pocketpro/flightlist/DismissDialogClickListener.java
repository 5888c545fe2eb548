/*
 * Click handler for a dialog button that only dismisses the dialog it was constructed with,
 * leaving all other state untouched.
 */
package nl.soldetor.pocketpro.flightlist;

import android.app.Dialog;
import android.view.View;

class DismissDialogClickListener implements android.view.View.OnClickListener {
    final FlightPlayFragment fragment;
    final Dialog dialog;

    DismissDialogClickListener(FlightPlayFragment flightPlayFragment, Dialog dialog) {
        this.fragment = flightPlayFragment;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
