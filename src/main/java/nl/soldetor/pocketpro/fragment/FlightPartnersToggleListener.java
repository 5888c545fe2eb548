/*
 * Forwards the flight-partners toggle state to SharePreviewFragment, which shows or hides the
 * partner names on both share cards.
 */
package nl.soldetor.pocketpro.fragment;

import android.widget.CompoundButton;

class FlightPartnersToggleListener implements CompoundButton.OnCheckedChangeListener {
    final SharePreviewFragment outer;

    FlightPartnersToggleListener(SharePreviewFragment outer) {
        this.outer = outer;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        outer.setFlightPartnersVisible(isChecked);
    }
}
