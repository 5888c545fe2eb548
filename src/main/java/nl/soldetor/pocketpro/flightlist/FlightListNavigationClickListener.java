/*
 * Toolbar navigation handler that goes back by calling the host activity's popBackStackSafely.
 */
package nl.soldetor.pocketpro.flightlist;

import android.view.View;

class FlightListNavigationClickListener implements View.OnClickListener {
    final FlightListFragment fragment;
    FlightListNavigationClickListener(FlightListFragment flightListFragment) {
        this.fragment = flightListFragment;
    }

    public void onClick(View v) {
        this.fragment.activity.popBackStackSafely();
    }
}
