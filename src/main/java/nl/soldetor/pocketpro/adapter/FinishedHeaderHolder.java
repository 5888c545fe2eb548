/*
 * Holds a list header's title and three column label views.
 */
package nl.soldetor.pocketpro.adapter;

import android.widget.TextView;

public class FinishedHeaderHolder {
	public TextView titleView;
	public TextView spLabelView;
	public TextView sfLabelView;
	public TextView puttsLabelView;
}
