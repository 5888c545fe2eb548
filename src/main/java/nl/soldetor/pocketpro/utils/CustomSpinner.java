/*
 * Spinner that also reports a selection when setSelection picks the item that is already selected,
 * a case in which the platform spinner sends no callback. A listener set through
 * setOnItemSelectedEvenIfUnchangedListener takes precedence over the normal listener for that
 * repeated callback.
 */
package nl.soldetor.pocketpro.utils;

import android.content.Context;
import android.support.v7.widget.AppCompatSpinner;
import android.util.AttributeSet;
import android.widget.AdapterView;

public class CustomSpinner extends AppCompatSpinner {

    AdapterView.OnItemSelectedListener evenIfUnchangedListener;

    public CustomSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemSelectedEvenIfUnchangedListener(
            AdapterView.OnItemSelectedListener listener) {
        evenIfUnchangedListener = listener;
    }

    @Override
    public void setSelection(int position) {
        // Must be compared before the super call, because afterwards the position always equals
        // the selection.
        boolean sameSelected = position == getSelectedItemPosition();
        super.setSelection(position);
        if (sameSelected) {
            // Spinner does not call the OnItemSelectedListener if the same item is selected, so do it manually now
            AdapterView.OnItemSelectedListener listener = evenIfUnchangedListener != null ? evenIfUnchangedListener : getOnItemSelectedListener();
            if (listener != null) {
                listener.onItemSelected(this, getSelectedView(), position, getSelectedItemId());
            }
        }
    }
}
