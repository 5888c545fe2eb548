/*
 * Toolbar back handler for MainScorecardFragment; it asks the hosting BaseActivity to pop its back
 * stack through popBackStackSafely.
 */
package nl.soldetor.pocketpro.flightlist;

import android.view.View;

class NavigationBackListener implements View.OnClickListener {
    final MainScorecardFragment fragment;

    NavigationBackListener(MainScorecardFragment fragment) {this.fragment = fragment;}

    @Override
    public void onClick(View v)
    {
        fragment.activity.popBackStackSafely();
    }
}
