/*
 * Shows the floating action button when the list scrolls up and removes it from the layout (GONE)
 * when the list scrolls down, using the direction found by ScrollDirectionListener.
 */
package nl.soldetor.pocketpro.utils;

import android.support.design.widget.FloatingActionButton;
import android.view.View;

public class FabScrollListener extends ScrollDirectionListener {
    private FloatingActionButton fab;

    public FabScrollListener(FloatingActionButton fab) {
        this.fab = fab;
    }

    @Override
    public void onScrolledUp() {
        fab.setVisibility(View.VISIBLE);
    }

    @Override
    public void onScrolledDown() {
        fab.setVisibility(View.GONE);
    }
}
