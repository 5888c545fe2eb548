/*
 * Robolectric tests of the scorecard section. They drive it from the home screen through the real
 * GolfProvider, a local HTTP server and simulated taps, spinner picks and touch events. Static
 * helpers write rows through the ContentResolver (card, round, insert) and read them back (count,
 * intOf) so that database state can be checked. Other helpers move between screens and read what
 * lists show: scorecards, page, top, rows, hole and pick. Each test builds its own data. The After
 * method waits for pending loaders so that one test's work does not run into the next.
 */
package nl.soldetor.pocketpro;

import static nl.soldetor.pocketpro.Drive.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import nl.soldetor.pocketpro.activity.CreateScorecardActivity;
import nl.soldetor.pocketpro.activity.ScorecardActivity;
import nl.soldetor.pocketpro.adapter.RecentFlightListAdapter;
import nl.soldetor.pocketpro.adapter.ScorecardListAdapter;
import nl.soldetor.pocketpro.adapter.ScorecardRecyclerAdapter;
import nl.soldetor.pocketpro.adapter.ScorecardSectionAdapter;
import nl.soldetor.pocketpro.data.GolfProvider;
import nl.soldetor.pocketpro.flightlist.FlightCreateFragment;
import nl.soldetor.pocketpro.flightlist.FlightPlayFragment;
import nl.soldetor.pocketpro.flightlist.ScorecardListFragment;
import nl.soldetor.pocketpro.flightlist.ScorecardSearchFragment;
import nl.soldetor.pocketpro.flightlist.ScorecardsListFragment;
import nl.soldetor.pocketpro.model.Flight;
import nl.soldetor.pocketpro.model.Hole;
import nl.soldetor.pocketpro.model.Scorecard;
import nl.soldetor.pocketpro.service.SmartWatchService;
import stubs.server.LocalServer;

/** The scorecard home and the course scorecards, from the home screen. */
@RunWith(RobolectricTestRunner.class)
public class CoursesTest {

    /**
     * Base content URI of the provider; helpers add a table name, or a table name and a row id, to
     * it.
     */
    static final String DB = "content://nl.soldetor.pocketpro.data.GolfProvider/";
    /**
     * The same Integer.MIN_VALUE marker the models use for a score or stroke index that has not
     * been entered.
     */
    static final int UNSET = Integer.MIN_VALUE;

    /** Spinners tell their listener after layout, as on a device, not at once from setSelection. */
    @Before
    public void realSpinners() {
        // Set before every test, so a Spinner's setSelection reaches its listener only after
        // layout, as on a device. pick() idles for that reason.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void fakeSpinners() throws Exception {
        // Cleared after every test so it does not leak into other test classes run in the same
        // JVM.
        System.clearProperty("robolectric.useRealSpinnerSelection");
        Drive.settle(); // no loader of a test is still at work when the next one begins
    }

    static ContentResolver resolver() {
        return RuntimeEnvironment.getApplication().getContentResolver();
    }

    /**
     * pairs alternates column name and value, so an odd count throws
     * ArrayIndexOutOfBoundsException. Every value is stored as its String.valueOf text, for
     * example 1 becomes "1". The returned id is parsed from the URI the provider returns.
     */
    static long insert(String table, Object... pairs) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) {
            values.put((String) pairs[i], String.valueOf(pairs[i + 1]));
        }
        return ContentUris.parseId(resolver().insert(Uri.parse(DB + table), values));
    }

    /**
     * where is a raw selection with no arguments, and null counts every row of the table.
     */
    static int count(String table, String where) {
        Cursor c = resolver().query(Uri.parse(DB + table), null, where, null, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    /**
     * Reads the first matching row only. The caller must make sure at least one row matches,
     * because on an empty cursor getInt fails.
     */
    static int intOf(String table, String column, String where) {
        Cursor c = resolver().query(Uri.parse(DB + table), null, where, null, null);
        c.moveToFirst();
        int v = c.getInt(c.getColumnIndex(column));
        c.close();
        return v;
    }

    /** A local card of 18 par-4 holes (stroke index = hole number), course_id 0. */
    static long card(String name) {
        // Only the white tee is set. course_id 0 makes this a local card, as the created tab lists
        // it.
        long id = insert("scorecard", "course_name", name, "tee_white", 1, "tee_yellow", 0, "tee_blue", 0,
                "tee_red", 0, "tee_orange", 0, "deleted", 0, "created_at", 0, "edited_at", 0, "course_id", 0,
                "course_version", 0);
        for (int h = 1; h <= 18; h++) {
            insert("hole", "scorecard_id", id, "hole_number", h, "par", 4, "stroke_index", h);
        }
        return id;
    }

    /** A Stableford 18-hole round on the card for "you": hole 1 in 5 strokes and 2 putts, hole 2 picked up. */
    static long round(long card, long dateTime) {
        return round(card, dateTime, false);
    }

    static long round(long card, long dateTime, boolean finished) {
        // The flight row is inserted first so its id can be set as the player's flight_id.
        long flight = insert("flight", "scorecard_id", card, "dateTime", dateTime, "stableford", 1, "playing_holes", 0);
        // An unfinished round leaves the three totals at UNSET; a finished one stores 90 strokes,
        // 36 putts and 36 points.
        long player = insert("playing_scorecard", "flight_id", flight, "player_name", "you", "playing_handicap", 0,
                "exact_handicap", 0, "tee", 1, "total_strokes", finished ? 90 : UNSET, "total_putts", finished ? 36 : UNSET,
                "total_stableford", finished ? 36 : UNSET);
        for (int h = 1; h <= 18; h++) {
            // Hole 1 gets 5 strokes and 2 putts, hole 2 gets -1, the pick-up. Holes 3 to 18 get 5
            // strokes and 2 putts only when finished, otherwise UNSET. So an unfinished round has
            // 16 open holes.
            insert("playing_hole", "playing_scorecard_id", player, "hole_number", h,
                    "strokes", h == 1 ? 5 : h == 2 ? -1 : finished ? 5 : UNSET, "putts", h == 1 || finished ? 2 : UNSET);
        }
        return flight;
    }

    /** Home, then its scorecard entry: the scorecard section's controller, resumed. */
    static ActivityController<ScorecardActivity> scorecards() throws Exception {
        // Starts from the home activity, so each test opens the section the way a user does.
        Activity home = Drive.home();
        home.findViewById(R.id.button_scorecards).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(ScorecardActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<ScorecardActivity> c = Robolectric.buildActivity(ScorecardActivity.class, intent).setup();
        // Returns only once the start golfing button is enabled, which is the point where the
        // tests begin to interact.
        Drive.until(() -> c.get().findViewById(R.id.button_start_golfing).isEnabled());
        return c;
    }

    static Fragment top(FragmentActivity a) {
        // The fragment currently shown in scorecard_container, that is, the screen on top of the
        // section.
        return a.getSupportFragmentManager().findFragmentById(R.id.scorecard_container);
    }

    static <T extends Fragment> T page(FragmentActivity a, Class<T> type) {
        // The tab host is found by its tag. Its child fragments are searched for the first one of
        // the requested type, and an AssertionError is thrown if none is attached.
        Fragment tabs = a.getSupportFragmentManager().findFragmentByTag("ScorecardSelectorFragment");
        for (Fragment f : tabs.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no page " + type);
    }

    /** The texts of the list's rows as drawn: course names and A-Z headers. */
    static List<String> rows(View list) {
        List<String> out = new ArrayList<>();
        ViewGroup group = (ViewGroup) list;
        for (int i = 0; i < group.getChildCount(); i++) {
            View row = group.getChildAt(i);
            // Section headers are bare TextViews, while course rows hold their name in
            // course_textview, so rows() can mix both. Only the rows laid out at the moment are
            // read.
            TextView t = row instanceof TextView ? (TextView) row : (TextView) row.findViewById(R.id.course_textview);
            out.add(t.getText().toString());
        }
        return out;
    }

    /** After a tap on a course: the round setup for it, then back to the course choice. */
    static void assertRoundSetup(ScorecardActivity a, String course) {
        // Checks that the tapped course reached FlightCreateFragment in its "scorecard" argument
        // and in the toolbar title. It then goes Back so the next step starts from the course
        // choice again.
        Drive.idle();
        assertTrue(top(a) instanceof FlightCreateFragment);
        assertEquals(course, ((Scorecard) top(a).getArguments().getParcelable("scorecard")).getScorecardCourseName());
        assertEquals(course, a.getToolbar().getTitle().toString());
        a.onBackPressed();
        Drive.idle();
    }

    @Test
    public void homeShowsUnfinishedRoundWithResumeDeleteAndSaveEnd() throws Exception {
        long card = card("Oosterhout");
        // One unfinished round dated 1500000000000 ms, which the panel's date line has to show.
        long first = round(card, 1500000000000L);
        ActivityController<ScorecardActivity> c = scorecards();
        ScorecardActivity a = c.get();
        View panel = a.findViewById(R.id.unfinished_round_layout);
        assertTrue(panel.isShown());
        // The expected date is formatted with the JVM's default locale and time zone.
        assertEquals(new SimpleDateFormat("dd MMMM yyyy").format(new Date(1500000000000L)),
                text(panel, R.id.scorecard_date));
        assertEquals("Oosterhout, " + a.getString(R.string.holes18), text(panel, R.id.scorecard_info));

        // Save and end: the totals are stored (a pick-up counts 2 x par + 1), the open holes become DNP.
        a.findViewById(R.id.button_save_end).performClick();
        assertFalse(panel.isShown());
        assertEquals(SmartWatchService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        String mine = "flight_id=" + first;
        // Hole 1 counts its 5 strokes, and the hole 2 pick-up counts 2 x par 4 + 1 = 9, so the
        // total is 14.
        assertEquals(5 + 9, intOf("playing_scorecard", "total_strokes", mine));
        // With handicap 0 and par 4, 5 strokes is one over par, which scores 1 Stableford point.
        // The pick-up scores none.
        assertEquals(1, intOf("playing_scorecard", "total_stableford", mine));
        // Only hole 1 has putts entered (2); a pick-up adds none.
        assertEquals(2, intOf("playing_scorecard", "total_putts", mine));
        // The 16 holes that were still UNSET are stored as 0 strokes.
        assertEquals(16, count("playing_hole", "strokes=0"));

        // A second, unfinished round shows after a return to the screen; resume opens its play screen.
        long second = round(card, 1600000000000L);
        // Pausing and resuming the activity is what makes the panel reload after a row is inserted
        // straight into the database here.
        c.pause().resume();
        Drive.until(() -> panel.isShown());
        assertEquals(new SimpleDateFormat("dd MMMM yyyy").format(new Date(1600000000000L)),
                text(panel, R.id.scorecard_date));
        a.findViewById(R.id.button_resume).performClick();
        Drive.idle();
        assertTrue(top(a) instanceof FlightPlayFragment);

        // Back on the home screen, delete removes the round.
        a.onBackPressed();
        Drive.idle();
        Drive.until(() -> a.findViewById(R.id.unfinished_round_layout).isShown());
        a.findViewById(R.id.button_delete).performClick();
        assertFalse(a.findViewById(R.id.unfinished_round_layout).isShown());
        // Only the first, already ended round is left.
        assertEquals(0, count("flight", "_id=" + second));
        assertEquals(1, count("flight", null));

        // Rounds stored meanwhile reach the panel at once: a newer unfinished one shows it, a newer
        // finished one hides it again.
        round(card, 1700000000000L);
        Drive.until(() -> a.findViewById(R.id.unfinished_round_layout).isShown());
        assertTrue(a.findViewById(R.id.unfinished_round_layout).isShown());
        // A newer finished round hides the panel even though the older unfinished one is still
        // stored, so the panel follows the latest round.
        round(card, 1800000000000L, true);
        Drive.until(() -> !a.findViewById(R.id.unfinished_round_layout).isShown());
        assertFalse(a.findViewById(R.id.unfinished_round_layout).isShown());
    }

    @Test
    public void providerReadsOneRowAndTellsCombinedViewsOfUpdates() throws Exception {
        long id = card("Bergen");
        card("Oosterhout");
        // A row id appended to the table path returns exactly that row.
        Cursor row = resolver().query(Uri.parse(DB + "scorecard/" + id), null, null, null, null);
        assertEquals(1, row.getCount());
        row.moveToFirst();
        assertEquals("Bergen", row.getString(row.getColumnIndex("course_name")));
        row.close();

        // For SCORECARD_HOLE_URI the selection argument carries a whole SELECT statement joining
        // scorecard and hole.
        Cursor view = resolver().query(GolfProvider.SCORECARD_HOLE_URI, null,
                "SELECT course_name, par FROM scorecard JOIN hole ON scorecard._id=scorecard_id", null, null);
        boolean[] changed = {false};
        // The observer is registered on the cursor, so it only fires if the provider registered
        // that cursor for notifications on a change.
        view.registerContentObserver(new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange) {
                changed[0] = true;
            }
        });
        ContentValues renamed = new ContentValues();
        renamed.put("course_name", "Bergen aan Zee");
        // The update goes to the scorecard table, not to the combined URI, so passing the
        // assertion means a scorecard change reaches cursors of the combined view.
        resolver().update(Uri.parse(DB + "scorecard"), renamed, "_id=?", new String[]{String.valueOf(id)});
        Drive.idle();
        assertTrue(changed[0]);
        view.close();
    }

    @Test
    public void browseBeforeTheCoursesLoadAndAfterAnErrorAnswer() throws Exception {
        // A server that takes the call and does not answer: the first load is still under way.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // ServerSetting replaces the scheme and host of the example hosts with this address.
            System.setProperty("pocketpro.server", "http://127.0.0.1:" + silent.getLocalPort());
            ScorecardActivity a = scorecards().get();
            a.findViewById(R.id.button_start_golfing).performClick();
            Drive.idle();
            page(a, ScorecardSearchFragment.class).onOptionsItemSelected(new RoboMenuItem(R.id.search_button));
            EditText search = a.findViewById(R.id.editText);
            // Three characters would start a search, but with no course list loaded yet no popup
            // may appear.
            search.setText("duI");
            search.performClick();
            // Taking focus away and giving it back covers the focus path as well as the text
            // change.
            search.clearFocus();
            search.requestFocus();
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        }

        // A server that answers the list with an error: no courses.
        LocalServer server = Drive.server();
        // ServerSetting keeps each request's own path, so every call is sent under the /missing
        // prefix of the local server.
        System.setProperty("pocketpro.server", server.baseUrl() + "/missing");
        ScorecardActivity a = scorecards().get();
        a.findViewById(R.id.button_start_golfing).performClick();
        Drive.idle();
        View missing = page(a, ScorecardSearchFragment.class).getView().findViewById(R.id.scorecard_missing_layout);
        // The missing-courses layout is the expected result when the list request gets an error
        // answer.
        Drive.until(() -> missing.isShown());
        assertTrue(missing.isShown());
        server.stop();
        System.clearProperty("pocketpro.server");
    }

    @Test
    public void chooseCourseFromRecentCreatedAndBrowse() throws Exception {
        LocalServer server = Drive.server();
        // A finished round from 3 days ago puts Oosterhout in the recent tab with a 3-day plural
        // text. Bergen has no round, so it is not in that tab.
        round(card("Oosterhout"), System.currentTimeMillis() - 3 * 86400000L, true);
        card("Bergen");
        ScorecardActivity a = scorecards().get();
        a.findViewById(R.id.button_start_golfing).performClick();
        Drive.idle();
        // Recent: the courses last played, with how long ago.
        ListView recent = page(a, ScorecardsListFragment.class).getView().findViewById(R.id.scorecards_list);
        Drive.until(() -> recent.getChildCount() > 0);
        assertEquals(Arrays.asList("Oosterhout"), rows(recent));
        assertEquals(a.getResources().getQuantityString(R.plurals.days_ago, 3, 3), text(recent.getChildAt(0), R.id.days_ago));
        shadowOf(recent).performItemClick(0);
        assertRoundSetup(a, "Oosterhout");
        // Created: the local cards by name.
        ListView created = page(a, ScorecardListFragment.class).getView().findViewById(R.id.scorecards_list);
        Drive.until(() -> created.getChildCount() > 0);
        // The created tab lists both local cards, sorted by name.
        assertEquals(Arrays.asList("Bergen", "Oosterhout"), rows(created));
        shadowOf(created).performItemClick(0);
        assertRoundSetup(a, "Bergen");
        // Browse: the server's courses under their initials.
        ScorecardSearchFragment browse = page(a, ScorecardSearchFragment.class);
        RecyclerView remote = browse.getView().findViewById(R.id.scorecards_list);
        Drive.until(() -> remote.getChildCount() > 0);
        // 7 rows means course names plus their initial headers. The first four show that header G
        // comes before its two courses.
        assertEquals(7, remote.getAdapter().getItemCount());
        assertEquals(Arrays.asList("G", "Golfbaan Duinzicht", "Golfclub De Heide", "R"), rows(remote).subList(0, 4));
        // The fast scroller: a drag to the bottom shows the last initial and scrolls the list there.
        ViewGroup scroller = browse.getView().findViewById(R.id.fastscroller);
        // A touch at the scroller's lower edge stands for a drag to the bottom of the alphabet.
        float x = scroller.getWidth() - 1, y = scroller.getHeight() - 1;
        scroller.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // The first child of the scroller is its bubble, which shows the initial the touch points
        // at.
        assertEquals("Z", ((TextView) scroller.getChildAt(0)).getText().toString());
        scroller.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        Drive.idle();
        List<String> end = rows(remote);
        // After the drag the last laid-out rows are the Z header and its only course.
        assertEquals(Arrays.asList("Z", "Zeewind Golf"), end.subList(end.size() - 2, end.size()));
        // Search from 3 characters; a tap on a match opens its round setup.
        browse.onOptionsItemSelected(new RoboMenuItem(R.id.search_button));
        EditText search = a.findViewById(R.id.editText);
        assertTrue(search.isShown());
        // Two characters start no search, so no popup appears.
        search.setText("du");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        // "duI" matches "Golfbaan Duinzicht" only if the search ignores case. It is the only
        // match.
        search.setText("duI");
        Drive.idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        RecyclerView matches = popup.getContentView().findViewById(R.id.recyclerview);
        assertEquals(1, matches.getAdapter().getItemCount());
        assertEquals(Arrays.asList("Golfbaan Duinzicht"), rows(matches));
        matches.getChildAt(0).performClick();
        // Tapping a match closes the popup before the round setup opens.
        assertFalse(popup.isShowing());
        assertRoundSetup(a, "Golfbaan Duinzicht");
        server.stop();
    }

    /** The par list's row for a hole, scrolled into view. */
    static View hole(ListView list, int position) {
        // setSelection scrolls the row into view. ListView only keeps visible rows as children, so
        // the child index is the position minus the first visible position.
        list.setSelection(position);
        Drive.idle();
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** Picks an item in a row's spinner as a user would; the choice lands after the next layout. */
    static void pick(View row, int spinner, int position) {
        ((Spinner) row.findViewById(spinner)).setSelection(position);
        // With real spinner selection the listener fires during the next layout, which the idle
        // lets run.
        Drive.idle();
    }

    @Test
    public void createCourseScorecard() throws Exception {
        ActivityController<ScorecardActivity> c = scorecards();
        ScorecardActivity a = c.get();
        a.findViewById(R.id.button_create_scorecard).performClick();
        Drive.idle();
        top(a).getView().findViewById(R.id.button_new_scorecard).performClick();
        CreateScorecardActivity create = Drive.next(a);

        // Name and tees; without a tee the step does not go on.
        ((EditText) create.findViewById(R.id.screen_course_name)).setText("Kennemer");
        // With a name but no tee the step only shows a toast and stays.
        create.findViewById(R.id.button_next).performClick();
        assertEquals(create.getString(R.string.screen_scorecard_incomplete), ShadowToast.getTextOfLatestToast());
        ((CheckBox) create.findViewById(R.id.screen_tee_yellow)).setChecked(true);
        ((CheckBox) create.findViewById(R.id.screen_tee_red)).setChecked(true);
        create.findViewById(R.id.button_next).performClick();
        Drive.idle();
        // Par 3 and stroke index 18 on hole 1; saving with only some stroke indexes shows the dialog.
        ListView holes = create.findViewById(R.id.scorecardListView);
        assertEquals(18, holes.getCount());
        // Par spinner position p means par p + 3, so 2 is par 5 and 0 is par 3. Hole 18 is picked
        // first so that the list has to jump back up to hole 1.
        pick(hole(holes, 17), R.id.parSpinner, 2); // par 5 on hole 18, a jump down as a restored list makes
        pick(hole(holes, 0), R.id.parSpinner, 0);
        // Stroke index spinner position n means index n, and 0 means none. Position 18 gives hole
        // 1 stroke index 18.
        pick(hole(holes, 0), R.id.siSpinner, 18);
        assertFalse(hole(holes, 2).findViewById(R.id.siSpinner).isEnabled());
        // Only hole 1 has a stroke index, so saving shows the dialog. Its OK closes it without
        // finishing the activity.
        create.findViewById(R.id.button_save).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.dialog_button_ok).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(create.isFinishing());
        // The other holes in order: stroke index 19 - hole.
        for (int h = 1; h < 18; h++) {
            // List position h is hole h + 1 and gets stroke index 18 - h, so hole 2 gets 17 and
            // hole 18 gets 1. That is 19 minus the hole number.
            pick(hole(holes, h), R.id.siSpinner, 18 - h);
        }
        create.findViewById(R.id.button_save).performClick();
        assertTrue(create.isFinishing());
        // Only yellow and red may be set, as the two boxes checked above.
        String card = "course_name='Kennemer' AND tee_white=0 AND tee_yellow=1 AND tee_blue=0 AND tee_red=1 AND tee_orange=0";
        assertEquals(1, count("scorecard", card));
        long id = intOf("scorecard", "_id", card);
        assertEquals(18, count("hole", "scorecard_id=" + id));
        assertEquals(1, count("hole", "scorecard_id=" + id + " AND hole_number=1 AND par=3 AND stroke_index=18"));
        assertEquals(1, count("hole", "scorecard_id=" + id + " AND hole_number=18 AND par=5 AND stroke_index=1"));
        // All holes except 1 and 18 keep par 4 and have stroke index 19 - hole_number, which makes
        // 16 rows.
        assertEquals(16, count("hole", "scorecard_id=" + id + " AND par=4 AND stroke_index=19-hole_number"));

        // Back in the section, the new card is among the created ones.
        c.pause().resume();
        a.onBackPressed();
        Drive.idle();
        a.findViewById(R.id.button_start_golfing).performClick();
        Drive.idle();
        ListView created = page(a, ScorecardListFragment.class).getView().findViewById(R.id.scorecards_list);
        Drive.until(() -> created.getChildCount() > 0);
        assertEquals(Arrays.asList("Kennemer"), rows(created));
    }

    /** Home, scorecards, then the create-and-edit entry: the edit list of the local cards. */
    static ListView editList(ScorecardActivity a) throws Exception {
        // Opens the create-and-edit entry and waits until the list has laid out at least one row.
        a.findViewById(R.id.button_create_scorecard).performClick();
        Drive.idle();
        ListView list = top(a).getView().findViewById(R.id.scorecards_list);
        Drive.until(() -> list.getChildCount() > 0);
        return list;
    }

    @Test
    public void editCourseScorecard() throws Exception {
        long id = card("Oosterhout");
        ActivityController<ScorecardActivity> c = scorecards();
        ScorecardActivity a = c.get();
        ListView list = editList(a);
        // Row 0 is Oosterhout, the only card.
        shadowOf(list).performItemClick(0);
        CreateScorecardActivity edit = Drive.next(a);

        // The card's name and tees come prefilled; a new name and one more tee.
        EditText name = edit.findViewById(R.id.screen_course_name);
        assertEquals("Oosterhout", name.getText().toString());
        assertTrue(((CheckBox) edit.findViewById(R.id.screen_tee_white)).isChecked());
        name.setText("Oosterhout Oost");
        ((CheckBox) edit.findViewById(R.id.screen_tee_blue)).setChecked(true);
        edit.findViewById(R.id.button_next).performClick();
        Drive.idle();

        // Hole 3 becomes par 5; stroke index 2 moves to hole 1, which frees hole 2's until it gets 1.
        ListView holes = edit.findViewById(R.id.scorecardListView);
        // card() gave every hole stroke index = hole number, so hole 2 shows position 2.
        assertEquals(2, ((Spinner) hole(holes, 1).findViewById(R.id.siSpinner)).getSelectedItemPosition());
        // Par position 2 gives hole 3 par 5.
        pick(hole(holes, 2), R.id.parSpinner, 2);
        pick(hole(holes, 0), R.id.siSpinner, 2);
        // Giving hole 1 stroke index 2 clears it from hole 2, which drops to position 0, none.
        assertEquals(0, ((Spinner) hole(holes, 1).findViewById(R.id.siSpinner)).getSelectedItemPosition());
        edit.findViewById(R.id.button_save).performClick();
        // Hole 2 has no stroke index now, so saving shows the dialog instead of finishing.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok).performClick();
        // Hole 2 takes stroke index 1, which hole 1 gave up, so every hole has one again.
        pick(hole(holes, 1), R.id.siSpinner, 1);
        edit.findViewById(R.id.button_save).performClick();
        assertTrue(edit.isFinishing());

        // Saved on the same card.
        String mine = "_id=" + id + " AND course_name='Oosterhout Oost' AND tee_white=1 AND tee_blue=1 AND tee_red=0";
        assertEquals(1, count("scorecard", mine));
        // Still only one scorecard row, so the edit changed the card in place under the same id.
        assertEquals(1, count("scorecard", null));
        assertEquals(18, count("hole", "scorecard_id=" + id));
        assertEquals(1, count("hole", "hole_number=1 AND stroke_index=2"));
        assertEquals(1, count("hole", "hole_number=2 AND stroke_index=1"));
        // Hole 3 keeps its stroke index 3 while its par changes.
        assertEquals(1, count("hole", "hole_number=3 AND par=5 AND stroke_index=3"));
        c.pause().resume();
        // The edit list shows the new name only after the section resumes.
        Drive.until(() -> rows(list).contains("Oosterhout Oost"));
        assertEquals(Arrays.asList("Oosterhout Oost"), rows(list));
    }

    @Test
    public void deleteCourseScorecardsByLongPress() throws Exception {
        card("Bergen");
        card("Oosterhout");
        ScorecardActivity a = scorecards().get();
        a.findViewById(R.id.button_start_golfing).performClick();
        Drive.idle();
        ListView created = page(a, ScorecardListFragment.class).getView().findViewById(R.id.scorecards_list);
        Drive.until(() -> created.getChildCount() > 0);
        assertEquals(Arrays.asList("Bergen", "Oosterhout"), rows(created));

        // A long press selects the row and opens the action mode, whose delete marks the card deleted.
        created.getOnItemLongClickListener().onItemLongClick(created, created.getChildAt(1), 1, 0);
        Drive.idle();
        assertTrue(created.isItemChecked(1));
        // The delete item of the action mode is found from the window's decor view, not from the
        // fragment's own view.
        a.getWindow().getDecorView().findViewById(R.id.delete).performClick();
        Drive.until(() -> rows(created).size() == 1);
        assertEquals(Arrays.asList("Bergen"), rows(created));
        // Deleting sets deleted=1 and keeps the row, and the list leaves it out.
        assertEquals(1, count("scorecard", "course_name='Oosterhout' AND deleted=1"));

        // Then the other one: none left.
        created.getOnItemLongClickListener().onItemLongClick(created, created.getChildAt(0), 0, 0);
        Drive.idle();
        a.getWindow().getDecorView().findViewById(R.id.delete).performClick();
        Drive.until(() -> rows(created).isEmpty());
        // With no cards left, the tab shows its missing layout.
        assertTrue(page(a, ScorecardListFragment.class).getView().findViewById(R.id.scorecard_missing_layout).isShown());
        // Every card has been marked deleted.
        assertEquals(0, count("scorecard", "deleted=0"));
    }

    /**
     * Builds an in-memory 18-hole par-4 card. Passing UNSET leaves every stroke index unset, and
     * any other value gives each hole its own number as index.
     */
    static Scorecard course(String name, int strokeIndex) {
        Scorecard card = new Scorecard();
        card.setScorecardCourseName(name);
        ArrayList<Hole> holes = new ArrayList<>();
        // strokeIndex is only checked for UNSET; any other value gives stroke index = hole number.
        for (int h = 1; h <= 18; h++) holes.add(new Hole(h, 4, strokeIndex == UNSET ? UNSET : h));
        card.setHoles(holes);
        return card;
    }

    @Test
    public void noEmptyHeaderEndsBrowseAndRecycledRowsDropTheStrokeIndexWarning() {
        Context context = RuntimeEnvironment.getApplication();
        FrameLayout parent = new FrameLayout(context);
        // Bergen has no stroke indexes and Amstel has them, so the warning should show only on
        // Bergen's rows.
        List<Scorecard> cards = Arrays.asList(course("Bergen", UNSET), course("Amstel", 1));

        // A, Amstel, B, Bergen: no header without courses under it, at the end neither.
        ScorecardSectionAdapter section = new ScorecardSectionAdapter(context, cards, false, null);
        // The section adapter sorts the cards and puts each initial before them: A, Amstel, B,
        // Bergen. There is no header after the last course.
        assertEquals(4, section.getItemCount());
        // Position 2 is header B with view type 3, and position 3 is Bergen with view type 2.
        assertEquals(3, section.getItemViewType(2));
        assertEquals(2, section.getItemViewType(3));

        // The course-row holder is bound to Bergen and then to Amstel, which checks that rebinding
        // a row hides the warning again.
        RecyclerView.ViewHolder row = section.createViewHolder(parent, 2);
        section.bindViewHolder(row, 3);
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.no_si_layout).getVisibility());
        section.bindViewHolder(row, 1);
        assertEquals(View.GONE, row.itemView.findViewById(R.id.no_si_layout).getVisibility());

        ScorecardListAdapter list = new ScorecardListAdapter(context, cards, false);
        // ScorecardListAdapter keeps the given order, so position 0 is Bergen. Its view is then
        // passed back as convertView for Amstel.
        View recycled = list.getView(0, null, parent);
        assertEquals(View.VISIBLE, recycled.findViewById(R.id.no_si_layout).getVisibility());
        assertEquals(View.GONE, list.getView(1, recycled, parent).findViewById(R.id.no_si_layout).getVisibility());

        ScorecardRecyclerAdapter matches = new ScorecardRecyclerAdapter(context, null, null);
        // The match adapter is checked the same way: first Bergen with the warning, then Amstel
        // reusing the same holder.
        matches.setScorecards(cards);
        RecyclerView.ViewHolder match = matches.createViewHolder(parent, 0);
        matches.bindViewHolder(match, 0);
        assertEquals(View.VISIBLE, match.itemView.findViewById(R.id.no_si_layout).getVisibility());
        matches.bindViewHolder(match, 1);
        assertEquals(View.GONE, match.itemView.findViewById(R.id.no_si_layout).getVisibility());

        List<Flight> played = new ArrayList<>();
        for (Scorecard card : cards) {
            // Flights need only their card for RecentFlightListAdapter to show the row's warning.
            Flight flight = new Flight();
            flight.setScorecard(card);
            played.add(flight);
        }
        RecentFlightListAdapter recent = new RecentFlightListAdapter(context, played);
        View last = recent.getView(0, null, parent);
        assertEquals(View.VISIBLE, last.findViewById(R.id.no_si_layout).getVisibility());
        // The recycled row from Bergen must lose the warning when it is reused for Amstel.
        assertEquals(View.GONE, recent.getView(1, last, parent).findViewById(R.id.no_si_layout).getVisibility());
    }
}
