/*
 * Holds what is needed to create and label a support-library Fragment later: its class, an
 * argument Bundle and an optional title. The two-argument constructor leaves the title null, and
 * nothing here creates the fragment.
 */
package nl.soldetor.pocketpro.model;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public class FragmentTypeHolder {
    private Class<? extends Fragment> fragmentClass;
    private Bundle bundle;
    private String title;

    public FragmentTypeHolder(Class<? extends Fragment> fragmentClass, Bundle bundle) {
        this.fragmentClass = fragmentClass;
        this.bundle = bundle;
    }

    public FragmentTypeHolder(Class<? extends Fragment> fragmentClass, Bundle bundle, String title) {
        this.fragmentClass = fragmentClass;
        this.bundle = bundle;
        this.title = title;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public Class<? extends Fragment> getFragmentClass() {
        return fragmentClass;
    }

    public String getTitle() {
        return title;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public void setFragmentClass(Class<? extends Fragment> fragmentClass) {
        this.fragmentClass = fragmentClass;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
