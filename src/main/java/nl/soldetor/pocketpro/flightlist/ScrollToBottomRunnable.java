package nl.soldetor.pocketpro.flightlist;

import android.view.View;

/**
 * Scrolls the fragment's scroll view all the way to the bottom.
 */
class ScrollToBottomRunnable implements Runnable {

    final FlightCreateFragment fragment;

    ScrollToBottomRunnable(FlightCreateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.scrollView.fullScroll(View.FOCUS_DOWN);
    }
}
