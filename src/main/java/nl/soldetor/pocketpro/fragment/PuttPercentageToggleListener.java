/*
 * Forwards the putt toggle state to SharePreviewFragment, which shows or hides the putt count, the
 * putt percentage and their labels on both cards.
 */
package nl.soldetor.pocketpro.fragment;

import android.widget.CompoundButton;

class PuttPercentageToggleListener implements CompoundButton.OnCheckedChangeListener {
    final SharePreviewFragment outer;

    PuttPercentageToggleListener(SharePreviewFragment outer) {
        this.outer = outer;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        outer.setPuttsVisible(isChecked);
    }
}
