/*
 * Base for the app's fragments that reports a screen view to the analytics tracker each time the
 * fragment becomes visible to the user. The tracker is fetched from the application in
 * onActivityCreated, and getHostActivity gives subclasses the host cast to BaseActivity.
 */
package nl.soldetor.pocketpro.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import nl.soldetor.pocketpro.PocketProApplication;
import nl.soldetor.pocketpro.activity.BaseActivity;

public abstract class BaseFragment extends Fragment {
    private Tracker tracker;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        tracker = ((PocketProApplication) getActivity().getApplication()).getTracker();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The tracker stays null until onActivityCreated has run, so a visibility hint delivered
        // before then sends no hit.
        if (isVisibleToUser && tracker != null) {
            // The screen is named after the runtime subclass's fully qualified class name, so each
            // concrete fragment reports separately.
            tracker.setScreenName(getClass().getName());
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    public BaseActivity getHostActivity() {
        return (BaseActivity) getActivity();
    }
}
