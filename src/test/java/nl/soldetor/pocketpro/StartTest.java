/*
 * Launches the app as the home screen would and checks the first-run path. The launcher activity
 * starts the welcome screen, whose button ends it and sets first_run to false. After that, a fresh
 * launch starts nothing and shows the home buttons.
 */
package nl.soldetor.pocketpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import nl.soldetor.pocketpro.activity.WelcomeActivity;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** Starts the launcher activity of the manifest, as a phone's home screen would. */
    static Activity launch() throws Exception {
        // The launcher class is read from the manifest's launch intent, so the test follows
        // whichever activity the manifest names.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("nl.soldetor.pocketpro");
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup takes the activity through create, start and resume, so its views are laid out.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void welcomeOnFirstRunThenHome() throws Exception {
        Activity home = launch();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());

        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class, next).setup().get();
        welcome.findViewById(R.id.welcome_button).performClick();
        assertTrue(welcome.isFinishing());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(welcome).getBoolean("first_run", true));
        assertEquals(View.VISIBLE, home.findViewById(R.id.button_scorecards).getVisibility());

        Activity again = launch();
        // first_run stays false between the two launches within the test, so the second launch
        // starts no welcome screen.
        assertNull(shadowOf(again).getNextStartedActivity());
        assertTrue(again.findViewById(R.id.button_short_game).isShown());
    }
}
