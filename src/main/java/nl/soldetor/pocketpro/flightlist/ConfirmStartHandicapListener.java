package nl.soldetor.pocketpro.flightlist;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the dialog and opens the handicap calculator with index -1 and the fragment's playingHandicap.
 */
class ConfirmStartHandicapListener implements View.OnClickListener {

    final FlightCreateFragment fragment;
    final Dialog dialog;

    ConfirmStartHandicapListener(FlightCreateFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        fragment.startHandicapCalculator(v.getContext(), -1, fragment.playingHandicap);
    }
}
