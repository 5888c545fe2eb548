/*
 * Supplies TabHost content: every tab gets a new blank view with zero minimum width and height, so
 * selecting a tab shows no content of its own.
 */
package nl.soldetor.pocketpro.activity;

import android.content.Context;
import android.view.View;
import android.widget.TabHost;

class EmptyTabContentFactory implements TabHost.TabContentFactory
{
	final TrainingSelectionActivity activity;
	private final Context context;

	public EmptyTabContentFactory(TrainingSelectionActivity activity, Context context)
	{
		this.activity = activity;
		this.context = context;
	}

	public View createTabContent(String tag)
	{
		View view = new View(this.context);
		view.setMinimumWidth(0);
		view.setMinimumHeight(0);
		return view;
	}
}
