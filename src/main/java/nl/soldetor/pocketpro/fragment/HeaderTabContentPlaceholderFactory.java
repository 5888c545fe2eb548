/*
 * Supplies each header tab with an empty View of zero minimum size, because the visible content
 * for a tab is the matching page of the fragment's ViewPager, not a TabHost content view.
 */
package nl.soldetor.pocketpro.fragment;

import android.content.Context;
import android.view.View;
import android.widget.TabHost;

class HeaderTabContentPlaceholderFactory implements TabHost.TabContentFactory
{
	private final Context context;
	final TabbedHeaderFragment owner;

	public HeaderTabContentPlaceholderFactory(TabbedHeaderFragment fragment, Context context)
	{
		this.owner = fragment;  
		this.context = context;
	}
	@Override
	public View createTabContent(String tag)
	{		
		// TabHost needs a content view for every tab, and a bare View with no minimum size takes
		// no room.
		View v = new View(context);
	    v.setMinimumWidth(0);
	    v.setMinimumHeight(0);
	    return v;
	}
}
