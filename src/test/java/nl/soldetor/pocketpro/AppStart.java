/*
 * A single Robolectric run that starts the app and saves screenshots. It starts a local server
 * unless pocketpro.server is already set, launches the home activity and builds the welcome
 * activity from the intent home started. It saves the welcome screen as a PNG, taps the welcome
 * button, waits for the banner and saves the home screen. The server is stopped only if this run
 * started it.
 */
package nl.soldetor.pocketpro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import nl.soldetor.pocketpro.activity.WelcomeActivity;
import stubs.server.LocalServer;

/**
 * The README's start command: starts the local server (unless pocketpro.server points elsewhere),
 * launches the app from its launcher activity and writes what the screen shows to target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        LocalServer server = null;
        // If the property is set, ServerSetting already sends requests to that address and no
        // server is started.
        if (System.getProperty("pocketpro.server") == null) {
            server = Drive.server();
        }
        // home is the activity that starts WelcomeActivity. Its next started intent is used to
        // build the welcome screen.
        Activity home = StartTest.launch();
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        write(welcome, "target/start-welcome.png");
        // The tap is meant to bring the home screen forward; the banner check below waits for its
        // result.
        welcome.findViewById(R.id.welcome_button).performClick();
        // Polls at most 50 times with 100 ms sleeps, about 5 seconds. Each pass idles the main
        // looper so posted work and callbacks run. If the banner is still not visible after that,
        // the screen is written anyway.
        for (int i = 0; i < 50 && home.findViewById(R.id.banner_container).getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        write(home, "target/start-home.png");
        // Stops only a server this run started.
        if (server != null) {
            server.stop();
        }
    }

    private static void write(Activity activity, String file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Takes the decor view's laid-out size. Bitmap.createBitmap throws on a zero width or
        // height, so the window must have been laid out.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The PNG format is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + file);
    }
}
