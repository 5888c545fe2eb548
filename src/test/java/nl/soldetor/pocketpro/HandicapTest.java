/*
 * Robolectric tests that drive the app from its home screen through the handicap dialogs, the
 * sign-in WebView, account refresh and logout, and the handicap calculator of the round setup.
 * Each test that needs the network starts the stub server through Drive.server, which points the
 * app's hosts at it. The test then checks what the app shows and what it stored in the default
 * shared preferences. restart runs before each test to clear the static singletons. stopServer
 * runs after each test: it waits for loaders, stops any server and clears the host property, so no
 * state carries into the next test.
 */
package nl.soldetor.pocketpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import antistatic.spinnerwheel.AbstractWheel;
import de.greenrobot.event.EventBus;

import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import nl.soldetor.pocketpro.activity.BaseActivity;
import nl.soldetor.pocketpro.activity.CalculateHandicapActivity;
import nl.soldetor.pocketpro.fragment.CloudHandicapDialog;
import nl.soldetor.pocketpro.fragment.DisconnectedCloudHandicapDialog;
import nl.soldetor.pocketpro.fragment.SetHandicapDialog;
import nl.soldetor.pocketpro.utils.AuthManager;
import nl.soldetor.pocketpro.utils.UserSession;
import stubs.server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class HandicapTest {

    /**
     * Set only by tests that talk to the stub server; it stays null in the wheel test, which is
     * why stopServer checks it.
     */
    private LocalServer server;
    /**
     * The same preferences the app reads. JUnit makes a new instance per test, so each test
     * fetches them anew, but the stored values themselves are not cleared here.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    /** The account singletons and the event bus outlive a test, as they outlive an activity: a fresh process. */
    @Before
    public void restart() throws Exception {
        // Nulls the static field that holds each shared instance, so the next access finds none
        // from an earlier test. EventBus keeps its instance in defaultInstance, the two app
        // classes keep theirs in instance. Tests also call restart mid-way to act as a fresh
        // process after editing the preferences.
        for (Class<?> type : new Class<?>[] {AuthManager.class, UserSession.class, EventBus.class}) {
            java.lang.reflect.Field field = type.getDeclaredField(type == EventBus.class ? "defaultInstance" : "instance");
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    @After
    public void stopServer() throws Exception {
        Drive.settle(); // no loader of a test is still at work when the next one begins
        if (server != null) {
            server.stop();
        }
        // Without this, a later test that starts no server would still see the base URL of a
        // server that is gone.
        System.clearProperty("pocketpro.server");
    }

    @Test
    public void sponsorBannerForTheDensityOpensItsLinkAndNoServerNoBanner() throws Exception {
        // Drive.server must run before Drive.home, so the app already uses the stub host when the
        // banner is fetched.
        server = Drive.server();
        Activity home = Drive.home();
        ImageView image = banner(home, true);
        assertEquals(320, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth()); // mdpi.png
        image.performClick();
        Intent link = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://example.com/", link.getDataString());

        // A new home under xhdpi gets the banner for that density, twice as wide as the mdpi one:
        // 640 against 320 pixels.
        RuntimeEnvironment.setQualifiers("xhdpi");
        assertEquals(640, ((BitmapDrawable) banner(Drive.home(), true).getDrawable()).getBitmap().getWidth());

        // With the server down the banner fetch fails. The container must end GONE and the home
        // screen must stay open rather than finish.
        server.stop();
        Activity offline = Drive.home();
        banner(offline, false);
        assertEquals(View.GONE, offline.findViewById(R.id.banner_container).getVisibility());
        assertFalse(offline.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real text widths, as on a phone
    public void handicapSetByHandOnTheWheelsIncludingPlusHandicaps() throws Exception {
        Activity home = Drive.home();
        SetHandicapDialog dialog = openHandicap(home);
        AbstractWheel units = dialog.getView().findViewById(R.id.spinnerUnits);
        AbstractWheel decimals = dialog.getView().findViewById(R.id.spinnerDecimals);
        // Wheel item i stands for units i - 4, so item 28 is the default of 24.
        assertEquals(24 + 4, units.getCurrentItem());
        View ok = dialog.getView().findViewById(R.id.dialog_button_ok);
        assertTrue(ok.getHeight() >= ok.getMinimumHeight()); // the dialog's layout leaves OK its height
        // Item 1 is -3 units and decimals item 5 gives plus 3.5, stored in tenths with its sign as
        // -35.
        units.setCurrentItem(1); // -3: plus 3.5
        decimals.setCurrentItem(5);
        dialog.getView().findViewById(R.id.dialog_button_ok).performClick();
        Drive.idle();
        assertNull(fragment(home, "dialog"));
        assertEquals(-35, prefs.getInt("handicap", 0));

        dialog = openHandicap(home);
        units = dialog.getView().findViewById(R.id.spinnerUnits);
        decimals = dialog.getView().findViewById(R.id.spinnerDecimals);
        // Reopening the dialog puts the stored -35 back on the wheels as items 1 and 5.
        assertEquals(1, units.getCurrentItem());
        assertEquals(5, decimals.getCurrentItem());
        // Units 12 with decimals 3 is 12.3, stored as 123.
        units.setCurrentItem(12 + 4);
        decimals.setCurrentItem(3);
        dialog.getView().findViewById(R.id.dialog_button_ok).performClick();
        assertEquals(123, prefs.getInt("handicap", 0));
    }

    @Test
    public void connectFederationAccountAfterNoInternetRetry() throws Exception {
        server = Drive.server();
        int port = Uri.parse(server.baseUrl()).getPort();
        server.stop();
        Activity home = Drive.home();
        Activity login = signInWithRetryBar(home);

        WebView web = login.findViewById(R.id.webview);
        assertNull(shadowOf(web).getLastLoadedUrl());
        server = LocalServer.start(port);
        // The snackbar's retry button loads the page again. The load runs off the main thread,
        // hence the wait that follows.
        login.findViewById(android.support.design.R.id.snackbar_action).performClick();
        Drive.until(() -> shadowOf(web).getLastLoadedUrl() != null);

        // The test is the WebView: it loads the page and hands the client the URLs it meets.
        String page = shadowOf(web).getLastLoadedUrl();
        // The page itself must load in the WebView, and loading it shows the progress bar. The
        // callback link from the page is intercepted instead of loaded, and that interception must
        // finish the sign-in activity, as returnResult asserts.
        WebViewClient client = shadowOf(web).getWebViewClient();
        assertFalse(client.shouldOverrideUrlLoading(web, page));
        client.onPageStarted(web, page, null);
        assertEquals(View.VISIBLE, login.findViewById(R.id.progress_bar).getVisibility());
        String callback = link(page);
        client.onPageFinished(web, page);
        assertTrue(client.shouldOverrideUrlLoading(web, callback));

        returnResult(login, home);
        Fragment account = fragment(home, "dialog");
        assertTrue(account instanceof CloudHandicapDialog);
        // The account name is fetched on another thread, so the test polls until the dialog shows
        // it.
        Drive.until(() -> "Jan Jansen".equals(text(account, R.id.name)));
        assertEquals("Jan Jansen", text(account, R.id.name));
        Uri keys = Uri.parse(callback);
        // Each of the three keys in the callback's query string must be stored under the same
        // preference name.
        for (String key : new String[] {"customerKey", "customerSecret", "encryptionKey"}) {
            assertEquals(keys.getQueryParameter(key), prefs.getString(key, null));
        }
        assertTrue(AuthManager.getInstance(home).isLoggedIn());
    }

    @Test
    public void signInPageRefusedByTheServer() throws Exception {
        server = Drive.server();
        // The appended path makes the sign-in page request fail. The app must show the same
        // no-internet bar and load nothing.
        System.setProperty("pocketpro.server", server.baseUrl() + "/missing");
        Activity home = Drive.home();
        Activity login = signInWithRetryBar(home);
        assertNull(shadowOf((WebView) login.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void accountRefreshedAfterThirtyMinutesAndLoggedOutOnUnauthorized() throws Exception {
        server = Drive.server();
        signIn();
        // A stored user from 29 minutes ago is under the thirty-minute limit, so its handicap of
        // 20.0 and date 20160131 must be shown unchanged.
        prefs.edit().putString("storedUser", "{\"displayName\":\"Jan Jansen\",\"number\":\"12345678\","
                + "\"handicap\":{\"value\":20.0,\"updated\":\"20160131\"}}")
                .putLong("storedUserLastUpdated", System.currentTimeMillis() - 29 * 60 * 1000).commit();
        Fragment dialog = openHandicap(Drive.home());
        assertEquals("20.0", text(dialog, R.id.exact_handicap));
        // Gives any refresh half a second to start and land. The value still reads 20.0, so none
        // ran.
        Thread.sleep(500);
        Drive.idle();
        assertEquals("20.0", text(dialog, R.id.exact_handicap));
        assertEquals(DateTimeFormat.mediumDate().print(new LocalDate(2016, 1, 31)), text(dialog, R.id.updated_at));

        // At 31 minutes the stored user is stale. After the restart the dialog must show the
        // server's 12.4, dated today, and the handicap preference must hold 124 in tenths.
        prefs.edit().putLong("storedUserLastUpdated", System.currentTimeMillis() - 31 * 60 * 1000).commit();
        restart();
        Fragment refreshed = openHandicap(Drive.home());
        Drive.until(() -> "12.4".equals(text(refreshed, R.id.exact_handicap)));
        assertEquals("Jan Jansen", text(refreshed, R.id.name));
        assertEquals("12345678", text(refreshed, R.id.number));
        assertEquals("12.4", text(refreshed, R.id.exact_handicap));
        assertEquals(DateTimeFormat.mediumDate().print(new LocalDate()), text(refreshed, R.id.updated_at));
        assertEquals(124, prefs.getInt("handicap", 0));

        // A key the server never issued gets an unauthorized answer. A last update of 0 forces
        // that request at once.
        prefs.edit().putString("customerKey", "never-issued").putLong("storedUserLastUpdated", 0).commit();
        restart();
        Activity home = Drive.home();
        openHandicap(home);
        Drive.until(() -> !prefs.contains("customerKey") && !prefs.contains("storedUser")); // keys first, then the user
        assertFalse(AuthManager.getInstance(home).isLoggedIn());
        assertFalse(prefs.contains("encryptionKey") || prefs.contains("storedUser"));
    }

    @Test
    public void disconnectCancelReturnsThenLogsOut() throws Exception {
        server = Drive.server();
        // The customer key is kept to ask the server later whether it still accepts it.
        String key = signIn().getQueryParameter("customerKey");
        Activity home = Drive.home();
        Fragment account = openHandicap(home);
        Drive.until(() -> "Jan Jansen".equals(text(account, R.id.name)));
        assertEquals("Jan Jansen", text(account, R.id.name));

        // Cancel in the confirm dialog must remove it and bring back the account dialog under the
        // tag "dialog".
        account.getView().findViewById(R.id.dialog_button_disconnect).performClick();
        Drive.idle();
        Fragment confirm = fragment(home, "disconnect_dialog");
        assertTrue(confirm instanceof DisconnectedCloudHandicapDialog);
        confirm.getView().findViewById(R.id.dialog_button_cancel).performClick();
        Drive.idle();
        Fragment again = fragment(home, "dialog");
        assertTrue(again instanceof CloudHandicapDialog);
        assertNull(fragment(home, "disconnect_dialog"));

        again.getView().findViewById(R.id.dialog_button_disconnect).performClick();
        Drive.idle();
        // This time the confirm dialog's own disconnect button is pressed, which logs out.
        fragment(home, "disconnect_dialog").getView().findViewById(R.id.dialog_button_disconnect).performClick();
        Drive.idle();
        Drive.until(() -> userStatus(key) == 401); // /logout ended the key on the server
        assertEquals(401, userStatus(key));
        assertFalse(AuthManager.getInstance(home).isLoggedIn());
        // Every key and the cached user must be gone, and the handicap button then opens the wheel
        // dialog for a hand-set value.
        for (String pref : new String[] {"customerKey", "customerSecret", "encryptionKey", "storedUser", "storedUserLastUpdated"}) {
            assertFalse(pref, prefs.contains(pref));
        }
        assertTrue(openHandicap(home) instanceof SetHandicapDialog);
    }

    @Test
    public void playingHandicapTypedOrCalculatedComesBackIntoTheRoundSetup() throws Exception {
        server = Drive.server();
        Activity home = Drive.home();
        home.findViewById(R.id.button_scorecards).performClick();
        FragmentActivity scorecards = Drive.next(home);
        scorecards.findViewById(R.id.button_start_golfing).performClick();
        Drive.idle();
        RecyclerView browse = find(scorecards.getWindow().getDecorView(), RecyclerView.class);
        // The course list fills asynchronously, so the test waits until position 1 has a view
        // holder.
        Drive.until(() -> browse.findViewHolderForAdapterPosition(1) != null);
        browse.findViewHolderForAdapterPosition(1).itemView.performClick(); // the first course
        Drive.idle();
        TextView handicap = scorecards.findViewById(R.id.button_handicap);

        // 18 holes: an invalid number, the calculator, back, then a typed value.
        handicap.performClick();
        // turned, the calculator keeps one page
        Intent asked = shadowOf(scorecards).peekNextStartedActivity();
        // peekNextStartedActivity leaves the intent queued, so Drive.next below still starts the
        // real calculator from it.
        assertEquals(1, Robolectric.buildActivity(CalculateHandicapActivity.class, asked).setup().recreate()
                .get().getSupportFragmentManager().getFragments().size());
        Activity calc = Drive.next(scorecards);
        EditText typed = calc.findViewById(R.id.handicapEditText);
        // Saving an empty field must show the invalid_number snackbar and keep the calculator
        // open.
        typed.setText("");
        calc.findViewById(R.id.button_save).performClick();
        Drive.idle();
        assertEquals(calc.getString(R.string.invalid_number),
                ((TextView) calc.findViewById(android.support.design.R.id.snackbar_text)).getText().toString());
        assertFalse(calc.isFinishing());
        // Handicap 18, slope 130, course rating 72.1 and par 72 must give 21 for 18 holes.
        assertEquals("21", calculate(calc, "18", "130", "72.1", "72"));
        // The first ImageButton in the toolbar is its navigation button, which leads back from the
        // calculator page to the typed field.
        find(((BaseActivity) calc).getToolbar(), ImageButton.class).performClick();
        Drive.idle();
        ((EditText) calc.findViewById(R.id.handicapEditText)).setText("15");
        calc.findViewById(R.id.button_save).performClick();
        returnResult(calc, scorecards);
        assertEquals("15", handicap.getText().toString());

        // Front nine: the calculated value comes back.
        scorecards.findViewById(R.id.radio9holes1).performClick();
        handicap.performClick();
        calc = Drive.next(scorecards);
        // The calculator opens with the playing handicap already set, 15.
        assertEquals("15", ((EditText) calc.findViewById(R.id.handicapEditText)).getText().toString());
        // The front nine expects 9 for handicap 18, slope 113, rating 70 and par 35.
        assertEquals("9", calculate(calc, "18", "113", "70", "35"));
        calc.findViewById(R.id.button_save).performClick();
        returnResult(calc, scorecards);
        assertEquals("9", handicap.getText().toString());
    }

    // --- helpers ---

    private static <T extends Fragment> T openHandicap(Activity home) {
        // The cast gives whatever fragment is tagged "dialog": the wheel dialog when logged out,
        // the account dialog when logged in, or null when none is tagged that.
        home.findViewById(R.id.button_handicap).performClick();
        Drive.idle();
        return (T) fragment(home, "dialog");
    }

    /** Handicap, then "find exact handicap": the sign-in screen, once it shows the no-internet bar. */
    private static Activity signInWithRetryBar(Activity home) throws Exception {
        // The exact handicap button is on the wheel dialog, so this needs a logged-out state.
        openHandicap(home).getView().findViewById(R.id.find_exact_handicap_button).performClick();
        Activity login = Drive.next(home);
        // The bar appears only once the page load on another thread has failed.
        Drive.until(() -> login.findViewById(android.support.design.R.id.snackbar_action) != null);
        assertEquals(login.getString(R.string.no_internet),
                ((TextView) login.findViewById(android.support.design.R.id.snackbar_text)).getText().toString());
        return login;
    }

    /**
     * Returns null when no fragment has the tag.
     */
    private static Fragment fragment(Activity activity, String tag) {
        return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Throws if the fragment has no view yet.
     */
    private static String text(Fragment fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    /** The calculator page of CalculateHandicapActivity with these inputs; returns its result. */
    private static String calculate(Activity calc, String index, String slope, String courseRating, String par) {
        // The calculate button opens the calculator page. Idling commits that change before its
        // fields are looked up.
        calc.findViewById(R.id.calculate_button).performClick();
        Drive.idle();
        ((EditText) calc.findViewById(R.id.exactHandicapText)).setText(index);
        ((EditText) calc.findViewById(R.id.slopeRatingText)).setText(slope);
        ((EditText) calc.findViewById(R.id.courseRatingText)).setText(courseRating);
        ((EditText) calc.findViewById(R.id.parText)).setText(par);
        // The result is read right after the inputs are set, so it must update as the text
        // changes.
        return ((TextView) calc.findViewById(R.id.calculatedValue)).getText().toString();
    }

    /** Hands a finished activity's result to the one that started it, as the system would. */
    private static void returnResult(Activity from, Activity to) {
        // Fails the test if the save or the intercepted link did not finish the activity.
        assertTrue(from.isFinishing());
        // The intent that started from is passed in so the receiving activity can match the result
        // to its request.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        Drive.idle();
    }

    /** The banner image once the banner task has ended (every AsyncTask before this one runs first). */
    private static ImageView banner(Activity home, boolean shown) throws Exception {
        // SERIAL_EXECUTOR runs tasks one at a time in order, so this countdown runs only after
        // every AsyncTask queued before it.
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        // The result of await is ignored, so a timeout goes on to the visibility check and fails
        // there if the banner never came.
        done.await(70, TimeUnit.SECONDS);
        // Runs the main-thread part of the finished tasks, such as showing or hiding the
        // container.
        Drive.idle();
        assertEquals(shown, home.findViewById(R.id.banner_container).getVisibility() == View.VISIBLE);
        return home.findViewById(R.id.banner_image);
    }

    /** The sign-in page's link, as a WebView would follow it. */
    private static String link(String page) throws Exception {
        try (InputStream in = new URL(page).openStream()) {
            // The "\A" delimiter makes next() return the whole body. The first href in it is the
            // link taken.
            Matcher m = Pattern.compile("href=\"([^\"]*)\"").matcher(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            assertTrue(m.find());
            // The href is HTML-escaped, so &amp; is turned back into & for its query parameters to
            // parse.
            return m.group(1).replace("&amp;", "&");
        }
    }

    /** An account connected earlier: keys the server issued, as the app stores them. */
    private Uri signIn() throws Exception {
        // Takes the keys from the stub's sign-in page and stores them as the app would. That skips
        // the WebView flow tested in connectFederationAccountAfterNoInternetRetry.
        Uri keys = Uri.parse(link(server.baseUrl() + "/signin"));
        SharedPreferences.Editor editor = prefs.edit();
        for (String key : new String[] {"customerKey", "customerSecret", "encryptionKey"}) {
            editor.putString(key, keys.getQueryParameter(key));
        }
        // commit writes at once, before any activity is started that reads the keys.
        editor.commit();
        return keys;
    }

    private int userStatus(String customerKey) throws Exception {
        // Asks the server directly whether it still accepts the key. The header carries only the
        // consumer key, and getResponseCode sends the request.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/user").openConnection();
        c.setRequestMethod("POST");
        c.setRequestProperty("Authorization", "OAuth oauth_consumer_key=\"" + customerKey + "\"");
        return c.getResponseCode();
    }

    /**
     * Depth-first search in child order, so the view itself or its first matching descendant wins.
     * Returns null when nothing matches.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
