/*
 * Click handler for a button that shows a number. The button's text is parsed as an int and
 * passed, together with the stored index and the view's context, to the fragment's
 * startHandicapCalculator. Text that is not an int makes parseInt throw NumberFormatException.
 */
package nl.soldetor.pocketpro.flightlist;

import android.view.View;
import android.widget.Button;

class NumberButtonClickListener implements View.OnClickListener {

    final FlightCreateFragment fragment;
    final int index;

    NumberButtonClickListener(FlightCreateFragment fragment, int index) {
        this.fragment = fragment;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        final Button button = (Button) v;
        final String inputString = button.getText().toString();
        fragment.startHandicapCalculator(v.getContext(), index, Integer.parseInt(inputString));
    }
}
