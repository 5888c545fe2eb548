/*
 * Click listener that only dismisses its dialog; ScorecardCreateParFragment attaches it to the OK
 * button of the dialog shown when stroke indexes are only partly filled in.
 */
package nl.soldetor.pocketpro.flightlist;

import android.app.Dialog;
import android.view.View;

class DismissParDialogListener implements View.OnClickListener {
    final ScorecardCreateParFragment fragment;
    final Dialog dialog;

    DismissParDialogListener (ScorecardCreateParFragment fragment, Dialog dialog) {this.fragment = fragment; this.dialog = dialog;}

    @Override
    public void onClick(View view)
    {
        dialog.dismiss();
    }
}
