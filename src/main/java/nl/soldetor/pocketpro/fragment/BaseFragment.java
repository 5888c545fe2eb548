package nl.soldetor.pocketpro.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.google.android.gms.analytics.k;
import com.google.android.gms.analytics.p;

import nl.soldetor.pocketpro.PocketProApplication;
import nl.soldetor.pocketpro.activity.BaseActivity;

/**
 * Keeps the tracker obtained from the application once the host activity exists. It stays null
 * until onActivityCreated has run.
 */
public abstract class BaseFragment extends Fragment {
    private p tracker;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        tracker = ((PocketProApplication) getActivity().getApplication()).getTracker();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The visible hint can arrive before onActivityCreated, for example from a pager, while
        // the tracker is still null. Those calls are skipped instead of throwing.
        if (isVisibleToUser && tracker != null) {
            tracker.a(getClass().getName());
            tracker.a(new k().a());
        }
    }

    public BaseActivity getHostActivity() {
        return (BaseActivity) getActivity();
    }
}
