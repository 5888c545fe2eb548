package nl.soldetor.pocketpro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubs.server.LocalServer;

/** Drives the app as a user would: from the launcher, through the screens each one starts. */
public class Drive {

    /** The home screen, past the first-run welcome. */
    public static Activity home() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("first_run", false).commit();
        return StartTest.launch();
    }

    /** Starts the activity that `from` asked for, as the system would, and returns it resumed. */
    public static <T extends Activity> T next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for work on other threads; 10 s at most. */
    public static void until(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(50);
            idle();
        }
        idle();
    }

    /** The text of the TextView `id` under `root`. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** How many registrations the app's LocalBroadcastManager holds for the action. */
    public static int receivers(String action) throws Exception {
        Field actions = LocalBroadcastManager.class.getDeclaredField("mActions");
        actions.setAccessible(true);
        List<?> records = ((Map<String, List<?>>) actions.get(LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()))).get(action);
        return records == null ? 0 : records.size();
    }

    /**
     * Waits (10 s at most) for the app's loaders still at work on other threads. Robolectric keeps
     * content providers in a static map: a loader of one test that reaches the resolver after the
     * next test has begun would give that test a provider on the earlier test's database.
     */
    public static void settle() throws Exception {
        Field executor = Class.forName("android.support.v4.content.ModernAsyncTask").getDeclaredField("THREAD_POOL_EXECUTOR");
        executor.setAccessible(true);
        ThreadPoolExecutor loads = (ThreadPoolExecutor) executor.get(null);
        for (int i = 0; i < 200 && loads.getActiveCount() + loads.getQueue().size() > 0; i++) {
            Thread.sleep(50);
        }
    }

    /** The local server of stubs/, with the app's hosts pointed at it. */
    public static LocalServer server() throws Exception {
        LocalServer server = LocalServer.start(0);
        System.setProperty("pocketpro.server", server.baseUrl());
        return server;
    }
}
