/*
 * Keeps a TabHost strip and a ViewPager in step, with one tab and one page for each holder from
 * getTabHolders. onCreateView inflates the layout and finds the pager. onActivityCreated then
 * builds the tabs, installs listeners in both directions and attaches a ScorecardPagerAdapter over
 * the same holder list, so tab i and page i match. PositionListener callbacks move the pager
 * directly.
 */
package nl.soldetor.pocketpro.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import java.util.List;

import nl.soldetor.pocketpro.R;
import nl.soldetor.pocketpro.adapter.ScorecardPagerAdapter;
import nl.soldetor.pocketpro.f.PositionListener;
import nl.soldetor.pocketpro.model.FragmentTypeHolder;

/**
 * A tabbed menu fragment with a Viewpager features.
 * 
 * getTabHolders should provide the holders for the tabs
 *
 */
public abstract class TabbedViewPagerFragment extends BaseFragment implements PositionListener
{
	ViewPager viewPager;
	TabHost tabHost;
	private List<FragmentTypeHolder> tabHolders;
	private ScorecardPagerAdapter adapter;	
	/**
	 * Called once in onActivityCreated, and each holder's title becomes its tab's tag and label.
	 */
	public abstract List<FragmentTypeHolder> getTabHolders();
	int selectedTab;
	
	@Override
	public void onPositionChanged(int newPosition)
	{
		viewPager.setCurrentItem(newPosition);
	}

	@Override
	public void onDismissed()
	{
		// Moves one page forward, for example from 0 to 1, and the page listener then selects the
		// matching tab.
		viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
	}
	
    @Override
    public void onActivityCreated(Bundle savedInstance)
    {
		super.onActivityCreated(savedInstance);
		
		tabHolders = getTabHolders();
		setupTabs();		
		
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() 
		{
			@Override
			public void onPageSelected(int position)
			{
				selectedTab = position;
				// The tab changes only when it differs, because a tab change moves the pager in
				// turn.
				if (tabHost.getCurrentTab() != position)
				{
					tabHost.setCurrentTab(position);
				}
			}
	
			@Override
			public void onPageScrollStateChanged(int state) {}
	
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
		});
		
		/* add the adapter on to the pager */
		adapter = new ScorecardPagerAdapter(super.getChildFragmentManager(), tabHolders);
		viewPager.setAdapter(adapter);
		
		// The list is set again and notifyDataSetChanged makes the pager reread its adapter.
		adapter.setHolders(tabHolders);
		adapter.notifyDataSetChanged();
		
		//Start at tab specified in the arguments, -1 means none
		Bundle args = getArguments();
		// Runs only on a fresh start that has arguments. For example, start_at_tab_index 1 selects
		// the second tab, and the tab listener then moves the pager.
		if (savedInstance == null && args != null)
		{
			int tabToStartAt = args.getInt("start_at_tab_index", -1);
			if (tabToStartAt > -1)
			{
				tabHost.setCurrentTab(tabToStartAt);
			}
		}
    }
    
	@Override
    public void onCreate(Bundle bundle)
	{
        super.onCreate(bundle);
        // Stays -1 until the pager reports a selected page.
        selectedTab = -1;
    }
	
	View rootView = null;
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle)
    {
    	rootView = this.getActivity().getLayoutInflater().inflate(R.layout.tabbed_viewpager_container, viewGroup, false);
    	viewPager = (ViewPager) rootView.findViewById(R.id.viewpager_container);
    	// Keeps two pages on each side of the current one alive.
    	viewPager.setOffscreenPageLimit(2);
    	return rootView;
    }
    
    private void setupTabs()
    {
		// Needs rootView from onCreateView, and setup must run before any tab is added.
		tabHost = (TabHost)rootView.findViewById(android.R.id.tabhost);
		tabHost.setup();
		
		for (FragmentTypeHolder holder : tabHolders)
		{
			tabHost.addTab(tabHost.newTabSpec(holder.getTitle())
		    .setIndicator(createTabIndicator(this.getActivity(), holder.getTitle())).setContent(
		    		new TabContentPlaceholderFactory(this, this.getActivity())));	
		}
		
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener()
		{						
			@Override
			public void onTabChanged(String tabId)
			{
				int pos = tabHost.getCurrentTab();
				// This check stops the tab listener and the page listener from echoing each other.
				if (pos != viewPager.getCurrentItem())
				{
					viewPager.setCurrentItem(tabHost.getCurrentTab());
				}
			}
		});
    }
	
	private View createTabIndicator(Context context, String title)
	{
	    // Inflates tab_layout without a parent and writes the title into its tabtext view.
	    View tabIndicator = LayoutInflater.from(context).inflate(R.layout.tab_layout, null);	      

	    TextView tv = (TextView)tabIndicator.findViewById(R.id.tabtext);
	    tv.setText(title);
	    return tabIndicator;
	}
	
}
