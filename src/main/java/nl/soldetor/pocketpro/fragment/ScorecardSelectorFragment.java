/*
 * Supplies the tab list for TabbedViewPagerFragment as three pages in order: recent rounds,
 * locally created cards and browsing the server's courses. Each tab is a FragmentTypeHolder made
 * of a fragment class, its arguments and an upper-cased label read from string resources.
 */
package nl.soldetor.pocketpro.fragment;

import android.content.res.Resources;

import java.util.ArrayList;
import java.util.List;

import nl.soldetor.pocketpro.R;
import nl.soldetor.pocketpro.flightlist.ScorecardListFragment;
import nl.soldetor.pocketpro.flightlist.ScorecardSearchFragment;
import nl.soldetor.pocketpro.flightlist.ScorecardsListFragment;
import nl.soldetor.pocketpro.model.FragmentTypeHolder;

public class ScorecardSelectorFragment extends TabbedViewPagerFragment {

    @Override
    public List<FragmentTypeHolder> getTabHolders()
    {
        ArrayList<FragmentTypeHolder> res = new ArrayList<FragmentTypeHolder>();
        // Reads rootView from the base class, so this must only be called once the view exists.
        Resources resources = this.rootView.getContext().getResources();

        // The recent tab gets null arguments.
        res.add(new FragmentTypeHolder(ScorecardsListFragment.class, null, resources.getString(R.string.tab_recent).toUpperCase()));
        // The order of the add calls sets the order of the tabs.
        res.add(new FragmentTypeHolder(ScorecardListFragment.class, ScorecardListFragment.newArguments(false), resources.getString(R.string.tab_created).toUpperCase()));
        // The browse tab uses ScorecardSearchFragment but receives the same
        // ScorecardListFragment.newArguments(false) bundle as the created tab.
        res.add(new FragmentTypeHolder(ScorecardSearchFragment.class, ScorecardListFragment.newArguments(false), resources.getString(R.string.tab_browse).toUpperCase()));

        return res;
    }

}
