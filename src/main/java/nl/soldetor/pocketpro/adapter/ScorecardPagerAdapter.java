/*
 * Supplies pager pages by creating each holder's fragment class by reflection and giving it the
 * holder's bundle. It records the fragment it creates for each position so getCachedFragment can
 * return it. After setHolders, existing Reloadable pages reload themselves through
 * getItemPosition.
 */
package nl.soldetor.pocketpro.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import nl.soldetor.pocketpro.f.Reloadable;
import nl.soldetor.pocketpro.model.FragmentTypeHolder;

public class ScorecardPagerAdapter extends FragmentPagerAdapter {

    /**
     * One slot per holder, sized once in the constructor from the holders given then. Each slot is
     * null until getItem creates a fragment for that position.
     */
    private List<Fragment> fragments;
    private List<FragmentTypeHolder> holders;

    public ScorecardPagerAdapter(FragmentManager fm, List<FragmentTypeHolder> holders) {
        super(fm);
        this.holders = holders;
        this.fragments = new ArrayList<>();
        for (int i = 0; i < holders.size(); i++) {
            this.fragments.add(null);
        }
    }

    /**
     * Returns the last fragment getItem made for this position, or null if none has been made.
     */
    public Fragment getCachedFragment(int position) {
        return fragments.get(position);
    }

    /**
     * Replaces the page list and calls notifyDataSetChanged, which asks getItemPosition about each
     * existing page.
     */
    public void setHolders(List<FragmentTypeHolder> holders) {
        this.holders = holders;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return holders.size();
    }

    @Override
    public Fragment getItem(int position) {
        FragmentTypeHolder holder = holders.get(position);

        Fragment fragment = null;
        try {
            // newInstance needs an accessible no-argument constructor. If it fails, the stack
            // trace is printed, null is returned and the cache slot keeps its old value.
            fragment = holder.getFragmentClass().newInstance();
            fragment.setArguments(holder.getBundle());
            fragments.set(position, fragment);
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return fragment;
    }

    @Override
    public int getItemPosition(Object object) {
        // Reloadable pages refresh themselves in place. The base result then keeps every existing
        // page at its position.
        if(object != null && object instanceof Reloadable) {
            ((Reloadable)object).reload(); // reload the fragment if needed.
        }
        return super.getItemPosition(object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "TEST:"+position;
    }
}
