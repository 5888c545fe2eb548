/*
 * Common base for the app's screens. It wraps the context for Calligraphy fonts, looks up an
 * optional toolbar whenever a layout is set, reports each resumed screen to the analytics tracker,
 * and routes the toolbar arrow and the hardware menu key. popBackStackSafely holds the
 * back-navigation rules over the fragment back stack and uses findBackStackIndex to jump back to a
 * scorecard. The tracker is set in onCreate and used in onResume, so subclasses must call
 * super.onCreate.
 */
package nl.soldetor.pocketpro.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import nl.soldetor.pocketpro.PocketProApplication;
import nl.soldetor.pocketpro.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public abstract class BaseActivity extends AppCompatActivity
implements KeyEvent.Callback
{
    /**
     * Taken from the application in onCreate; onResume relies on it being set.
     */
    private Tracker tracker;
    /**
     * Null when the current layout has no view with id toolbar, in which case the toolbar helpers
     * do nothing.
     */
    private Toolbar toolbar;
    
    /**
     * Returns the index of the first back-stack entry named name, counting from the bottom, or -1
     * if there is none. name must not be null.
     */
    private int findBackStackIndex(String name, FragmentManager fragmentManager)
    {
        int count = fragmentManager.getBackStackEntryCount();
        int index = 0;
        int found;
        for (; ; ) {
            if (index >= count) {
                found = -1;
                break;
            } else {
                if (name.equals(fragmentManager.getBackStackEntryAt(index).getName())) {
                    found = index;
                    break;
                }
                index++;
            }
        }
        return found;
    }

    public Toolbar getToolbar() {
        return this.toolbar;
    }

    /**
     * Posts to the toolbar's message queue so the title is set on the UI thread, and getToolbar is
     * read only when the runnable runs. Without a toolbar the call is dropped.
     */
    public void setTitleAsync(final int titleId) {
        if (this.toolbar != null) {
            this.toolbar.post(new Runnable() {
                public void run() {
                    getToolbar().setTitle(titleId);
                }
            });
        }
    }

    /**
     * Wrapping here, before any layout is inflated, lets Calligraphy apply custom fonts to every
     * view the screen inflates.
     */
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(context));
    }

    /**
     * Back rules depend on the stack's shape. With a FlightPlayFragment on top it returns to the
     * first MainScorecardFragment: with five entries and the scorecard at index 1 it pops three,
     * leaving the scorecard on top, and with no scorecard it pops nothing. Otherwise, with more
     * than two entries it pops one, or two when a FlightCreateFragment sits just below the top.
     * With exactly two entries it pops one, and with one or none it finishes the activity.
     */
    public void popBackStackSafely() {
        int count = getSupportFragmentManager().getBackStackEntryCount();
        if ((count > 0) && ("FlightPlayFragment".equals(getSupportFragmentManager().getBackStackEntryAt(count - 1).getName()))) {
            int scorecardIndex = findBackStackIndex("MainScorecardFragment", getSupportFragmentManager());
            int popCount = count - scorecardIndex - 1;
            if (scorecardIndex == -1) {
                popCount = 0;
            }
            int popped = 0;
            // Each popBackStack call queues one asynchronous pop, so the loop queues popCount pops
            // that run later in order.
            while (popped < popCount) {
                getSupportFragmentManager().popBackStack();
                popped++;
            }
        } else if (count > 2) {
            int popCount = 1;
            if ("FlightCreateFragment".equals(getSupportFragmentManager().getBackStackEntryAt(count - 2).getName())) {
                popCount = 2;
            }
            int popped = 0;
            while (popped < popCount) {
                getSupportFragmentManager().popBackStack();
                popped++;
            }
        } else if (count > 1) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }

    public void closeScreen() {
        finish();
    }

    public SharedPreferences getSharedPrefs() { return PreferenceManager.getDefaultSharedPreferences(this);
    }

    public void showToolbarOverflow() {
        if (this.toolbar != null) {
            this.toolbar.showOverflowMenu();
        }
    }

    /**
     * Returns the root view the screen set through setContentView, or null if there is none yet.
     */
    public View getContentChild() {
        ViewGroup contentGroup = (ViewGroup) findViewById(android.R.id.content);
        View contentView = null;
        if (contentGroup != null) {
            contentView = contentGroup.getChildAt(0);
        }
        return contentView;

    }

    protected void onCreate(Bundle bundle) { super.onCreate(bundle);
        this.tracker = ((PocketProApplication)getApplication()).getTracker();
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The toolbar arrow behaves as back: it pops a fragment back stack where there is one, else it
     * closes the screen. Screens whose toolbar has its own navigation listener never get this item.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public boolean onKeyUp(int keyCode, KeyEvent keyEvent) {
        // The hardware menu key opens the toolbar's overflow menu
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            showToolbarOverflow();
            return true;
        }
        return super.onKeyUp(keyCode, keyEvent);
    }

    protected void onResume() {
        super.onResume();
        // The screen name is the concrete subclass's fully qualified class name, so each screen is
        // reported separately.
        this.tracker.setScreenName(getClass().getName());
        this.tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Looked up again on every setContentView, so a screen that switches layouts picks up the
        // new toolbar or loses it.
        this.toolbar = ((Toolbar)findViewById(R.id.toolbar));
        if (this.toolbar != null) {
            setSupportActionBar(this.toolbar);
        }
    }
}
