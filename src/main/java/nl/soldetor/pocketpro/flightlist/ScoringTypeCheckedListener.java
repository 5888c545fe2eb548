package nl.soldetor.pocketpro.flightlist;

import android.widget.CompoundButton;

/**
 * Makes the scoring type buttons mutually exclusive: checking one unchecks the others in
 * scoringTypeButtons, which is keyed by view id. Unchecking changes nothing.
 */
class ScoringTypeCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final FlightCreateFragment fragment;

    ScoringTypeCheckedListener(FlightCreateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            final int id = buttonView.getId();
            for (Integer key : fragment.scoringTypeButtons.keySet()) {
                if (key != id) {
                    CompoundButton button = fragment.scoringTypeButtons.get(key);
                    if (button != null) {
                        button.setChecked(false);
                    }
                }
            }
        }
    }
}
