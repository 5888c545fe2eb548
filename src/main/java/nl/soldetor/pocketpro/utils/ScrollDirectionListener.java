/*
 * Reduces list scroll callbacks to up and down events for subclasses. While the same item stays
 * first visible, it compares the first child's top offset with the previous one and reports only
 * moves larger than scrollThreshold. When the first visible item changes, comparing the indices
 * decides the direction, and both the index and the offset are recorded for the next call.
 */
package nl.soldetor.pocketpro.utils;

import android.widget.AbsListView;

public abstract class ScrollDirectionListener implements AbsListView.OnScrollListener {

    private int lastFirstVisibleItem;
    private int lastTop;
    private int scrollThreshold;
    private AbsListView listView;

    @Override
    public void onScrollStateChanged(final AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView v, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        listView = v;
        if (isSameItem(firstVisibleItem)) {
            final int newTop = getFirstChildTop();
            boolean hasScrolledEnough = Math.abs(lastTop - newTop) > scrollThreshold;

            if (hasScrolledEnough) {
                // A smaller top means the content moved up, that is, the user scrolled down; for
                // example, lastTop 0 and newTop -30 report down.
                if (lastTop > newTop) {
                    onScrolledDown();
                } else {
                    onScrolledUp();
                }
            }
            lastTop = newTop;
        } else {
            if (firstVisibleItem > lastFirstVisibleItem) {
                onScrolledDown();
            } else {
                onScrolledUp();
            }
            lastTop = getFirstChildTop();
            lastFirstVisibleItem = firstVisibleItem;
        }
    }

    private boolean isSameItem(int firstVisibleItem) {
        return firstVisibleItem == lastFirstVisibleItem;
    }

    /**
     * Returns 0 when there is no list or no visible child.
     */
    private int getFirstChildTop() {
        int newTop = 0;
        if(listView != null && listView.getChildAt(0) != null) newTop = listView.getChildAt(0).getTop();
        return newTop;
    }

    public abstract void onScrolledUp();

    public abstract void onScrolledDown();
}
