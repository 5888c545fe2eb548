/*
 * Holds one par-list row's hole number, par spinner and stroke-index spinner, filled by
 * ParListAdapter.getView.
 */
package nl.soldetor.pocketpro.adapter;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import nl.soldetor.pocketpro.utils.CustomSpinner;

public final class ParRowHolder {
	public View unfinishedContainer;
	public TextView holeNumberText;
	public Spinner parSpinner;
	public CustomSpinner siSpinner;
}
