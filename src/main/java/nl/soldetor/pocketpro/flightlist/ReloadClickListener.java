/*
 * Click handler that only asks the play fragment's reloadable to reload.
 */
package nl.soldetor.pocketpro.flightlist;

import android.view.View;

class ReloadClickListener implements android.view.View.OnClickListener {
    final FlightPlayFragment fragment;

    ReloadClickListener(FlightPlayFragment flightPlayFragment) {
        this.fragment = flightPlayFragment;
    }

    public void onClick(View v) {
        this.fragment.reloadable.reload();
    }
}
