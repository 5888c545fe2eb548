/*
 * Handles a stroke-index pick in one ParListAdapter row, writing it to that row's hole and
 * advancing the row frontier.
 */
package nl.soldetor.pocketpro.adapter;

import android.view.View;
import android.widget.AdapterView;

class StrokeIndexSelectionListener implements AdapterView.OnItemSelectedListener {

	final ParListAdapter owner;
	final int position;
	/**
	 * False until the first callback, which is skipped so the selection applied while binding the
	 * row is not stored as a user choice.
	 */
	boolean initialized;

	StrokeIndexSelectionListener(ParListAdapter owner, int position) {
		this.owner = owner;
		this.position = position;
		this.initialized = false;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view,
			int newSelectedStrokeIndex, long id) {	 

		if (newSelectedStrokeIndex != 0 && initialized) { // first item is a dash
			// For a new scorecard, taken indexes are tracked as selected flags in the shared
			// adapter, whose positions equal stroke indexes, so the hole's old index is freed and
			// the new one is marked. For an existing scorecard, any other hole holding the new
			// index is cleared instead.
			if (owner.scorecard == null) {
				
				if (owner.holes.get(position).getStrokeIndex() > Integer.MIN_VALUE)
					owner.strokeIndexAdapter.items.get(owner.holes.get(position).getStrokeIndex()).setSelected(false); // free the previous stroke index

				owner.holes.get(position).setStrokeIndex(newSelectedStrokeIndex);

				final int newSelectedPosition = parent.getSelectedItemPosition();
				owner.strokeIndexAdapter.items.get(newSelectedPosition).setSelected(true); // mark the new stroke index as taken
				owner.onHoleCompleted(position);
			} else {		
				owner.clearDuplicateStrokeIndex(position, newSelectedStrokeIndex);			
				owner.holes.get(position).setStrokeIndex(newSelectedStrokeIndex);
				owner.onHoleCompleted(position);
			}
		}
		this.initialized = true;
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		parent.getSelectedItemPosition();
	}
}
