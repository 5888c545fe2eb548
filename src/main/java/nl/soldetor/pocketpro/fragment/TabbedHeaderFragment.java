/*
 * Shows a TabHost strip over a ViewPager for one flight, keeps the two in step, and rewrites a
 * course line and a golfer line for the selected tab. onCreate reads the flight from the
 * arguments, and onCreateView inflates the layout and finds the pager and header views.
 * onActivityCreated then fills the header for index 0, builds one tab per holder, wires the
 * listeners and attaches a ScorecardPagerAdapter. Selecting a tab moves the pager and refreshes
 * the header, and swiping a page selects the tab, whose listener then updates the header. Tab
 * indices are used directly as indexes into the flight's playing scorecards.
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
import nl.soldetor.pocketpro.model.Flight;
import nl.soldetor.pocketpro.model.FragmentTypeHolder;

/**
 * A tabbed menu fragment with a Viewpager features.
 * 
 * getTabHolders should provide the holders for the tabs
 *
 */
public abstract class TabbedHeaderFragment extends BaseFragment implements PositionListener
{
	ViewPager viewPager;
	public ScorecardPagerAdapter pagerAdapter;
	TabHost tabHost;
	private List<FragmentTypeHolder> tabHolders;
	private Flight flight;
	private TextView courseInfoView;
	private TextView golferInfoView;
	
	/**
	 * Subclasses supply one holder per tab. The same list feeds the tabs and the pager adapter, so
	 * tab i and page i refer to the same holder.
	 */
	public abstract List<FragmentTypeHolder> getTabHolders();
	/**
	 * Last page reported by the pager listener; it is -1 from onCreate until the first page
	 * selection.
	 */
	int selectedTab;
	
	/**
	 * Moves the pager to the given page, and the page listener then selects the matching tab.
	 */
	@Override
	public void onPositionChanged(int newPosition)
	{
		viewPager.setCurrentItem(newPosition);
	}

	/**
	 * Advances one page, for example from 2 to 3, and the page listener then follows with the tab.
	 */
	@Override
	public void onDismissed()
	{
		viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
	}
	
	
	/**
	 * Builds both header lines for the scorecard at this index. The course line comes from the
	 * flight's hole setting, its scoring mode and that card's tee, and the golfer line comes from
	 * the handicaps. position must be a valid index into getPlayingScorecards.
	 */
	private void updateHeader(int position)
	{
		String courseInfoText = "";
		
		// Any value other than HOLES_18 or HOLES_9_FIRST is shown as the second nine.
		if (flight.getNHoles() == Flight.HOLES_18)
		{
			courseInfoText += getActivity().getString(R.string.holes18);
		}
		else if (flight.getNHoles() == Flight.HOLES_9_FIRST)
		{
			courseInfoText += getActivity().getString(R.string.holes9_1);
		}
		else
		{
			courseInfoText += getActivity().getString(R.string.holes9_2);
		}
		
		if (flight.isStableford())
		{
			courseInfoText += ", " + getActivity().getString(R.string.stableford);
		}
		else
		{
			courseInfoText += ", " + getActivity().getString(R.string.strokeplay);
		}
		
		// Tee box: 0 not played, 1 white, 2 yellow, 3 blue, 4 red, 5 orange
		switch (flight.getPlayingScorecards().get(position).getTee())
		{
			case 0:
				courseInfoText += "";
				break;
			case 1:
				courseInfoText += ", " + String.format(getActivity().getString(R.string.tee_color),
						getActivity().getString(R.string.tee_box_white));
				break;
			case 2:
				courseInfoText += ", " + String.format(getActivity().getString(R.string.tee_color),
						getActivity().getString(R.string.tee_box_yellow));
				break;
			case 3:
				courseInfoText += ", " + String.format(getActivity().getString(R.string.tee_color),
						getActivity().getString(R.string.tee_box_blue));
				break;
			case 4:
				courseInfoText += ", " + String.format(getActivity().getString(R.string.tee_color),
						getActivity().getString(R.string.tee_box_red));
				break;
			case 5:
				courseInfoText += ", " + String.format(getActivity().getString(R.string.tee_color),
						getActivity().getString(R.string.tee_box_orange));
				break;
		}
		
		courseInfoView.setText(courseInfoText);
		
		// Only the first scorecard can show an exact handicap. Every other position shows just the
		// playing handicap.
		if (position == 0)
		{
			int exactHcp = flight.getPlayingScorecards().get(position).getExactHandicap();
			// Integer.MIN_VALUE means there is no exact handicap. Otherwise the value is stored in
			// tenths, so 154 is shown as 15.4.
			if (exactHcp > Integer.MIN_VALUE)
			{
				courseInfoText = getActivity().getString(R.string.handicap_exact) + ": " + (exactHcp/10f) + ", "
						+ getActivity().getString(R.string.handicap_playing) + ": " +
						flight.getPlayingScorecards().get(position).getPlayingHandicap();
			}
			else
			{
				courseInfoText = getActivity().getString(R.string.handicap_playing) + ": " +
					flight.getPlayingScorecards().get(position).getPlayingHandicap();
			}
		}
		else
		{
			courseInfoText = getActivity().getString(R.string.handicap_playing) + ": " + 
					flight.getPlayingScorecards().get(position).getPlayingHandicap();
		}
		
		golferInfoView.setText(courseInfoText);
	}
    @Override
    public void onActivityCreated(Bundle savedInstance)
    {
		super.onActivityCreated(savedInstance);
		
		// The header is filled for card 0 here because the tab listener is added only after the
		// tabs exist, so it never reports the initial tab.
		updateHeader(0);
		
		// Holders are read once, and setupTabs and the adapter both use this list.
		tabHolders = getTabHolders();
		setupTabs();		
		
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() 
		{
			@Override
			public void onPageSelected(int position)
			{
				selectedTab = position;
				// The tab is set only when it differs, because a tab change also moves the pager.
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
		pagerAdapter = new ScorecardPagerAdapter(super.getChildFragmentManager(), tabHolders);
		viewPager.setAdapter(pagerAdapter);
		
		// The same list is set again and notifyDataSetChanged makes the pager read the adapter
		// again.
		pagerAdapter.setHolders(tabHolders);
		pagerAdapter.notifyDataSetChanged();
		
		//Start at tab specified in the arguments, -1 means none
		Bundle args = getArguments();
		// Skipped when state is being restored. For example, start_at_tab_index 2 selects the
		// third tab, and the tab listener then moves the pager and updates the header.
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
        selectedTab = -1;
        // The arguments must carry a Parcelable "flight", which updateHeader reads on every tab
        // change.
        flight = getArguments().getParcelable("flight");
    }
	
	View headerView = null;
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle)
    {
    	// The layout holds the pager, the tabhost and the two header text views that are looked up
    	// here and in setupTabs.
    	headerView = this.getActivity().getLayoutInflater().inflate(R.layout.tabbed_viewpager_container_header, viewGroup, false);
    	viewPager = (ViewPager) headerView.findViewById(R.id.viewpager_container);
    	// Keeps up to four pages on each side of the current one alive.
    	viewPager.setOffscreenPageLimit(4);
    	
    	courseInfoView = (TextView) headerView.findViewById(R.id.courseInfoTextView);
    	golferInfoView = (TextView) headerView.findViewById(R.id.golferInfoTextView);
    	
    	return headerView;
    }
    
    private void setupTabs()
    {
    	
		// Needs headerView from onCreateView. TabHost.setup must run before addTab when the host
		// is not inside a TabActivity.
		tabHost = (TabHost) headerView.findViewById(android.R.id.tabhost);
		tabHost.setup();
		
		for (FragmentTypeHolder holder : tabHolders)
		{
			// Each holder's title serves as both the tab tag and its label, and the content is
			// only a placeholder.
			tabHost.addTab(tabHost.newTabSpec(holder.getTitle())
				 .setIndicator(createTabIndicator(this.getActivity(), holder.getTitle()))
				 .setContent(new HeaderTabContentPlaceholderFactory(this, this.getActivity())));	
		}
		
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener()
		{						
			@Override
			public void onTabChanged(String tabId)
			{
				// The pager moves only when it is on a different page, so the two listeners stop
				// calling each other. The header is refreshed on every tab change.
				int pos = tabHost.getCurrentTab();
				if (pos != viewPager.getCurrentItem())
				{
					viewPager.setCurrentItem(tabHost.getCurrentTab());
				}
				
				updateHeader(pos);
			}
		});
		
		//If only 1 tab, do not show it
		if (tabHost.getTabWidget().getChildCount() == 1)
		{
			tabHost.getTabWidget().getChildAt(0).setVisibility(View.GONE);
		}
    }
	
	/**
	 * Inflates tab_layout2 without a parent and writes the title into its tabtext view.
	 */
	private View createTabIndicator(Context context, String title)
	{
	    View tabIndicator = LayoutInflater.from(context).inflate(R.layout.tab_layout2, null);	      

	    TextView tv = (TextView)tabIndicator.findViewById(R.id.tabtext);	    
	    tv.setText(title);	    
	    return tabIndicator;
	}
	
}
