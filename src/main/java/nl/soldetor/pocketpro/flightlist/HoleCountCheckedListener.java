/*
 * Makes the fragment's holeCountButtons behave as a single-choice group. When a button becomes
 * checked, every other non-null button in the map whose key differs from the checked view's id is
 * unchecked. Those unchecked callbacks arrive with isChecked false, so if the buttons share this
 * listener, they return without looping.
 */
package nl.soldetor.pocketpro.flightlist;

import android.widget.CompoundButton;

class HoleCountCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final FlightCreateFragment fragment;

    HoleCountCheckedListener(FlightCreateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            final int id = buttonView.getId();
            for (Integer key : fragment.holeCountButtons.keySet()) {
                if (key != id) {
                    CompoundButton button = fragment.holeCountButtons.get(key);
                    if (button != null) {
                        button.setChecked(false);
                    }
                }
            }
        }
    }
}
