package nl.soldetor.pocketpro.model;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Holds a Fragment class and its argument Bundle so the fragment can be created later. title stays
 * null with the two-argument constructor.
 */
public class FragmentTypeHolder {
    private Class<? extends Fragment> fragment;
    private Bundle bundle;
    private String title;

    public FragmentTypeHolder(Class<? extends Fragment> fragment, Bundle bundle) {
        this.fragment = fragment;
        this.bundle = bundle;
    }

    public FragmentTypeHolder(Class<? extends Fragment> fragment, Bundle bundle, String title) {
        this.fragment = fragment;
        this.bundle = bundle;
        this.title = title;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public Class<? extends Fragment> getFragment() {
        return fragment;
    }

    public String getTitle() {
        return title;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public void setFragment(Class<? extends Fragment> fragment) {
        this.fragment = fragment;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
