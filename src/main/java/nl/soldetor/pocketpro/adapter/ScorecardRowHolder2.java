package nl.soldetor.pocketpro.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Views of one scorecard_list_row used by ScorecardListAdapter.
 */
public class ScorecardRowHolder2 {
	public TextView courseTextView;
	public TextView totalParTextView;
	public LinearLayout noSiLayout;
	public View unfinishedContainer;
	public TextView daysAgo;
}
