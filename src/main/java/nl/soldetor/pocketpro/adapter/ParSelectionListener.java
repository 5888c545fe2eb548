/*
 * Writes a row's par spinner choice back to its hole, adding 3 so that positions 0 to 2 become par
 * 3 to 5. It then re-aims the dropdown offset at the new selection.
 */
package nl.soldetor.pocketpro.adapter;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

class ParSelectionListener implements AdapterView.OnItemSelectedListener {
	
	final ParListAdapter owner;
	final int position;

	ParSelectionListener(ParListAdapter owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int parIndex,
			long id) {

		owner.holes.get(position).setPar(parIndex+3);
		final int currentSelection = parent.getSelectedItemPosition();
		((Spinner) parent).setDropDownVerticalOffset(owner.dropDownOffset(currentSelection));
	}	

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
