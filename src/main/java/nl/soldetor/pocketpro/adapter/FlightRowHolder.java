/*
 * Holds the views of one scorecard or flight list row, which the list adapters fill on each bind.
 */
package nl.soldetor.pocketpro.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/*
 * Class for the list row
 */
public class FlightRowHolder {
	public TextView courseTextView;
	public TextView totalParTextView;
	public LinearLayout noSiLayout;
	public View unfinishedContainer;
	public TextView daysAgo;
}
