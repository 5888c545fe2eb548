/*
 * Supplies each tab with an empty View of zero minimum size, because TabbedViewPagerFragment shows
 * the page for a tab in its ViewPager instead of in the TabHost.
 */
package nl.soldetor.pocketpro.fragment;

import android.content.Context;
import android.view.View;
import android.widget.TabHost;

class TabContentPlaceholderFactory implements TabHost.TabContentFactory
{
	private final Context context;
	final TabbedViewPagerFragment owner;

	public TabContentPlaceholderFactory(TabbedViewPagerFragment fragment, Context context)
	{
		this.owner = fragment;  
		this.context = context;
	}
	@Override
	public View createTabContent(String tag)
	{		
		View v = new View(context);
	    v.setMinimumWidth(0);
	    v.setMinimumHeight(0);
	    return v;
	}
}
