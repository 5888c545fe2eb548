package nl.soldetor.pocketpro.activity;

import android.content.Context;
import android.view.View;
import android.widget.TabHost;

/**
 * Gives every tab a fresh empty view with no minimum size, whatever the tab tag.
 */
class EmptyTabContentFactory implements TabHost.TabContentFactory
{
	final TrainingSelectionActivity activity;
	private final Context context;

	public EmptyTabContentFactory(TrainingSelectionActivity paramTrainingSelectionActivity, Context paramContext)
	{
		this.activity = paramTrainingSelectionActivity;
		this.context = paramContext;
	}

	public View createTabContent(String paramString)
	{
		View view = new View(this.context);
		view.setMinimumWidth(0);
		view.setMinimumHeight(0);
		return view;
	}
}
