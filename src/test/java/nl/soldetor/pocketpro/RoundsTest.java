/*
 * Drives the golf app's round screens through Robolectric and checks what they store through the
 * app's content provider. course() inserts a course and its 18 holes. startRound() clicks through
 * setup from the scorecard screen and returns the play screen. card, row, spinner, pick and score
 * reach into a player's card list and set its spinners, while value, hole and total read single
 * numbers back. The tests cover setup, hole-by-hole entry, ending, deleting, resuming, reviewing
 * results, the results button and resetting. They share the ActiveRound singleton and the main
 * looper, and each test ends by letting Drive settle pending loaders.
 */
package nl.soldetor.pocketpro;

import static nl.soldetor.pocketpro.Drive.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.view.menu.ActionMenuItemView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import nl.soldetor.pocketpro.activity.ScorecardActivity;
import nl.soldetor.pocketpro.activity.ShareResultActivity;
import nl.soldetor.pocketpro.flightlist.FlightPlayFragment;
import nl.soldetor.pocketpro.flightlist.MainScorecardFragment;
import nl.soldetor.pocketpro.flightlist.ScorecardListFragment;
import nl.soldetor.pocketpro.model.Scorecard;
import nl.soldetor.pocketpro.service.SmartWatchService;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

@RunWith(RobolectricTestRunner.class)
public class RoundsTest {

    /** No loader of a test is still at work when the next one begins. */
    @After
    public void settle() throws Exception {
        Drive.settle();
    }

    /**
     * Base URI of the provider; the table name is appended to it.
     */
    static final String DATA = "content://nl.soldetor.pocketpro.data.GolfProvider/";
    /** Par of holes 1..18; a hole's stroke index is its number. */
    static final int[] PAR = {4, 4, 3, 4, 5, 4, 3, 4, 5, 4, 4, 3, 4, 5, 4, 3, 4, 5};
    /**
     * Unscored strokes and putts, and totals of a round not yet ended, read back as
     * Integer.MIN_VALUE in these tests.
     */
    static final int MIN = Integer.MIN_VALUE;

    /** The first value of `column` in the rows of `table` that match. */
    static int value(String column, String table, String where, String... args) {
        // Queries just `column` and returns the first row's value as int, or -99 when no row
        // matches; try-with-resources closes the cursor.
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver()
                .query(Uri.parse(DATA + table), new String[]{column}, where, args, null)) {
            return c.moveToFirst() ? c.getInt(0) : -99;
        }
    }

    static int count(String table) {
        // Passing count(*) as the column yields one row holding the row count.
        return value("count(*)", table, null);
    }

    /** A course of the user's own (Created tab) with white and red tees. */
    static void course(String name) {
        // Only the white and red tee flags are 1; the other three are 0.
        ContentValues v = new ContentValues();
        v.put("course_name", name);
        for (String tee : new String[]{"white", "yellow", "blue", "red", "orange"}) {
            v.put("tee_" + tee, tee.equals("white") || tee.equals("red") ? 1 : 0);
        }
        v.put("deleted", 0);
        v.put("course_id", 0);
        Uri uri = RuntimeEnvironment.getApplication().getContentResolver().insert(Uri.parse(DATA + "scorecard"), v);
        for (int h = 1; h <= 18; h++) {
            ContentValues hole = new ContentValues();
            // The hole rows point at the new course through the id in the last path segment of the
            // URI the insert returned. For example, hole 5 gets par PAR[4] = 5 and stroke index 5.
            hole.put("scorecard_id", Long.parseLong(uri.getLastPathSegment()));
            hole.put("hole_number", h);
            hole.put("par", PAR[h - 1]);
            hole.put("stroke_index", h);
            RuntimeEnvironment.getApplication().getContentResolver().insert(Uri.parse(DATA + "hole"), hole);
        }
    }

    /** Runs the main looper through the next frames, so lists lay out their rows. */
    static void frame() {
        // Advances the fake clock by 100 ms, running every task posted to the main looper that
        // falls due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The fragment the scorecard screen shows. */
    static Fragment top(Activity a) {
        // Runs pending main-looper work first, so that posted fragment changes are in place before
        // the container is looked up.
        frame();
        return ((ScorecardActivity) a).getSupportFragmentManager().findFragmentById(R.id.scorecard_container);
    }

    /** Home → scorecards, once its unfinished-round check is done. */
    static ScorecardActivity scorecards() throws Exception {
        return CoursesTest.scorecards().get();
    }

    /**
     * Starts a round on a new course of that name from the home screen: Start golfing, Created tab,
     * the course, the setup (holes 0 = 18, 1 = front nine, 2 = back nine; your playing handicap
     * through the calculator; one extra golfer per name), Next. Returns the play screen.
     */
    static FlightPlayFragment startRound(String course, boolean stableford, int holes, int handicap, String... golfers) throws Exception {
        // Also used by PebbleTest.
        return startRound(scorecards(), course, stableford, holes, handicap, golfers);
    }

    /** The same from the scorecard screen `a` (no unfinished round). */
    static FlightPlayFragment startRound(ScorecardActivity a, String course, boolean stableford, int holes, int handicap, String... golfers) throws Exception {
        course(course);
        a.findViewById(R.id.button_start_golfing).performClick();
        // The Created list is the ScorecardListFragment child of the screen's top fragment; its
        // rows load asynchronously, so the test waits until they are there.
        final ListView created = (ListView) top(a).getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ScorecardListFragment).findFirst().get().getView().findViewById(R.id.scorecards_list);
        Drive.until(() -> created.getAdapter() != null && created.getCount() > 0);
        // Linear search by course name; the loop assumes the course is in the list.
        int position = 0;
        while (!course.equals(((Scorecard) created.getItemAtPosition(position)).getScorecardCourseName())) {
            position++;
        }
        created.performItemClick(null, position, 0);
        View setup = top(a).getView();
        setup.findViewById(stableford ? R.id.radioStableford : R.id.radioStrokeplay).performClick();
        // `holes` indexes these three radio buttons, so only 0, 1 and 2 are valid.
        setup.findViewById(new int[]{R.id.radio18holes, R.id.radio9holes1, R.id.radio9holes2}[holes]).performClick();

        setup.findViewById(R.id.button_handicap).performClick();
        // The request is only peeked, so the same intent can later be paired with the calculator's
        // result.
        Intent asked = shadowOf(a).peekNextStartedActivityForResult().intent;
        Activity calculator = Drive.next(a);
        ((EditText) calculator.findViewById(R.id.handicapEditText)).setText(String.valueOf(handicap));
        calculator.findViewById(R.id.button_save).performClick();
        // Hands the calculator's result code and intent back to the scorecard screen, as the
        // system would after the calculator finishes.
        shadowOf(a).receiveResult(asked, shadowOf(calculator).getResultCode(), shadowOf(calculator).getResultIntent());
        assertEquals(String.valueOf(handicap), ((TextView) setup.findViewById(R.id.button_handicap)).getText().toString());

        ViewGroup extra = (ViewGroup) setup.findViewById(R.id.extraGolfersListLayout);
        // Each press adds one extra-golfer row, so the i-th name goes into the i-th child of the
        // list.
        for (int i = 0; i < golfers.length; i++) {
            setup.findViewById(R.id.extraGolfersPressLayout).performClick();
            ((EditText) extra.getChildAt(i).findViewById(R.id.extraGolferNameEditText)).setText(golfers[i]);
        }
        // The limit notice shows exactly when three extra golfers were added.
        assertEquals(golfers.length == 3, setup.findViewById(R.id.extraGolfersLimitReachedLayout).isShown());
        setup.findViewById(R.id.button_next).performClick();
        return (FlightPlayFragment) top(a);
    }

    /** The list of card `page` of the play screen. */
    static ListView card(Fragment play, int page) {
        // Page 0 is your card, and each extra golfer's card follows in order.
        return (ListView) ((FlightPlayFragment) play).pagerAdapter.getCachedFragment(page).getView().findViewById(R.id.flightScorecardListView);
    }

    /** A row of a card (or its footer), scrolled into sight. */
    static View row(ListView card, int position) {
        // A ListView only holds its visible rows as children, so the row is scrolled into sight
        // and laid out before its index among the children is computed.
        card.setSelection(position);
        frame();
        return card.getChildAt(position - card.getFirstVisiblePosition());
    }

    static Spinner spinner(ListView card, int position, int id) {
        return (Spinner) row(card, position).findViewById(id);
    }

    /** Picks an option of a row's score or putts spinner; the spinner reports it after layout, as on a phone. */
    static void pick(ListView card, int position, int id, int option) {
        // Passing false selects without animating; the selection listener runs once the looper
        // lets layout happen.
        spinner(card, position, id).setSelection(option, false);
        frame();
    }

    /** Enters strokes and putts (null: none) for a row; options are "-", DNP/0, 1, 2, ... */
    static void score(ListView card, int position, int strokes, Integer putts) {
        // The option is the count plus one: 5 strokes is option 6 and 0 putts is option 1.
        pick(card, position, R.id.scoreSpinner, strokes + 1);
        if (putts != null) {
            pick(card, position, R.id.puttsSpinner, putts + 1);
        }
    }

    /**
     * Depth-first search that lists the root before its children, with children in order.
     */
    static List<View> views(View root, Predicate<View> wanted) {
        List<View> found = new ArrayList<>();
        if (wanted.test(root)) {
            found.add(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            found.addAll(views(((ViewGroup) root).getChildAt(i), wanted));
        }
        return found;
    }

    /** The round's playing_hole value of `column` for a hole of the card of `player`. */
    static int hole(String column, String player, int hole) {
        // Uses the player's latest playing_scorecard (highest _id), so rounds from earlier in the
        // same test do not match; returns -99 when the hole row is missing.
        return value(column, "playing_hole", "hole_number=? AND playing_scorecard_id=(SELECT max(_id) FROM playing_scorecard WHERE player_name=?)",
                String.valueOf(hole), player);
    }

    static int total(String column, String player) {
        return value(column, "playing_scorecard", "_id=(SELECT max(_id) FROM playing_scorecard WHERE player_name=?)", player);
    }

    /** The play screen has `row` as the first hole without a score: it is open, the next is locked. */
    static void assertResumesAt(Fragment play, int row) {
        // The resume hole is a row index: the row's score spinner is enabled on "-", and the row
        // after it is still disabled.
        assertTrue(play instanceof FlightPlayFragment);
        assertEquals(row, ActiveRound.getInstance().getResumeHole());
        assertTrue(spinner(card(play, 0), row, R.id.scoreSpinner).isEnabled());
        assertEquals(0, spinner(card(play, 0), row, R.id.scoreSpinner).getSelectedItemPosition());
        assertFalse(spinner(card(play, 0), row + 1, R.id.scoreSpinner).isEnabled());
    }

    @Test
    public void setUpAndStartRound() throws Exception {
        // Counts the receivers left behind by earlier tests, so the checks below look only at the
        // change this screen makes.
        int others = Drive.receivers("scorecard_hole_changed"); // earlier tests' screens, never destroyed
        ActivityController<ScorecardActivity> c = CoursesTest.scorecards();
        // Back nine (holes = 2) with three extras; the empty second name becomes "Golfer 3".
        FlightPlayFragment play = startRound(c.get(), "Oosterhout", false, 2, 18, "Ann", "", "Bob");

        // One card each for you, Ann, Golfer 3 and Bob.
        assertEquals(4, play.pagerAdapter.getCount());
        assertEquals("Back nine, Strokeplay, Red tee", text(play.getView(), R.id.courseInfoTextView));
        assertEquals("Playing handicap: 18", text(play.getView(), R.id.golferInfoTextView));
        assertEquals(0, value("stableford", "flight", "_id=(SELECT max(_id) FROM flight)"));
        assertEquals(2, value("playing_holes", "flight", "_id=(SELECT max(_id) FROM flight)"));
        assertEquals(18, total("playing_handicap", "you"));
        assertEquals(4, total("tee", "you"));
        assertEquals(24, total("playing_handicap", "Ann"));
        assertEquals(24, total("playing_handicap", "Golfer 3"));
        assertEquals(24, total("playing_handicap", "Bob"));
        assertEquals(MIN, total("total_strokes", "Bob"));
        // Each of the four players gets 18 hole rows, even in a back-nine round.
        assertEquals(4 * 18, count("playing_hole"));
        assertEquals(MIN, hole("strokes", "Bob", 18));
        // the second card is Ann's, its rows read the back nine
        assertEquals("10", text(row(card(play, 1), 0), R.id.holeNumber));

        // your card listens for the watch's changes once while shown, and not once the screen is gone
        assertEquals(others + 1, Drive.receivers("scorecard_hole_changed"));
        // Pausing and resuming must not register a second receiver, and destroying must remove it.
        c.pause().resume();
        assertEquals(others + 1, Drive.receivers("scorecard_hole_changed"));
        c.pause().stop().destroy();
        assertEquals(others, Drive.receivers("scorecard_hole_changed"));
    }

    @Test
    public void enterScoresHoleByHole() throws Exception {
        // Stableford, back nine, playing handicap 9.
        FlightPlayFragment play = startRound("Back nine", true, 2, 9);
        ListView card = card(play, 0);
        // hole 10, par 4 (5 with the handicap): the next row opens once putts are in
        pick(card, 0, R.id.scoreSpinner, 6);
        assertEquals(5, hole("strokes", "you", 10));
        assertEquals(MIN, hole("putts", "you", 10));
        assertFalse(spinner(card, 1, R.id.scoreSpinner).isEnabled());
        pick(card, 0, R.id.puttsSpinner, 3);
        assertEquals(2, hole("putts", "you", 10));
        assertEquals("2", text(row(card, 0), R.id.resultTextView));
        // hole 11: pick-up (last option of a par 4), hole 12 (par 3): one stroke, no putts
        pick(card, 1, R.id.scoreSpinner, 11);
        score(card, 2, 1, null);
        assertEquals(-1, hole("strokes", "you", 11));
        assertEquals(0, hole("putts", "you", 12));
        // The footer's totals stay hidden until every hole has a score.
        assertFalse(row(card, 9).findViewById(R.id.total_score_textView).isShown());
        for (int r = 3; r < 9; r++) {
            // Rows 3..8 are holes 13..18, so PAR[9 + r] is the par of hole 10 + r; each is played
            // in par with 2 putts.
            score(card, r, PAR[9 + r], 2);
        }
        assertEquals(PAR[17], hole("strokes", "you", 18));
        View footer = row(card, 9);
        assertEquals("40", text(footer, R.id.total_score_textView));
        assertEquals("25", text(footer, R.id.total_result_textView));
        assertEquals("14", text(footer, R.id.total_putts_textView));
        // 14 putts over 9 holes give 14 / 9 = 1.56 per hole.
        assertEquals("1.56", text(footer, R.id.total_putts_per_hole_view));
        assertEquals("45.2%", text(footer, R.id.total_putts_percentage_view));

        // the card's last command to the watch service after hole 18
        Intent last = null;
        // Drains all recorded service starts and keeps the last one, which the card sent after
        // hole 18.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            last = i;
        }
        assertEquals(2, last.getIntExtra("command_key", 0));
        // The service must accept this command once it is run.
        Robolectric.buildService(SmartWatchService.class, last).create().startCommand(0, 1);
    }

    @Test
    public void endRoundStoresTotalsAndOpensShare() throws Exception {
        FlightPlayFragment play = startRound("Finish", true, 0, 18, "Ann");
        ScorecardActivity a = (ScorecardActivity) play.getActivity();
        score(card(play, 0), 0, 5, 2);

        play.onOptionsItemSelected(new RoboMenuItem(R.id.end_round));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Continue closes the dialog without ending, so the totals stay unset.
        dialog.findViewById(R.id.dialog_button_continue).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(MIN, total("total_strokes", "you"));

        play.onOptionsItemSelected(new RoboMenuItem(R.id.end_round));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_end).performClick();
        // With playing handicap 18, the 5 strokes on hole 1 (par 4) score 2 Stableford points.
        assertEquals(5, total("total_strokes", "you"));
        assertEquals(2, total("total_stableford", "you"));
        assertEquals(2, total("total_putts", "you"));
        // Ending turns the totals of a player with no scores, and the holes you left unscored,
        // into 0.
        assertEquals(0, total("total_strokes", "Ann"));
        assertEquals(0, hole("strokes", "you", 2));
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(ShareResultActivity.class.getName(), share.getComponent().getClassName());
        assertTrue(share.getExtras().containsKey("extra_flight"));
        assertTrue(top(a) instanceof MainScorecardFragment);
        // The round is no longer active, and the main scorecard screen shows again.
        assertNull(ActiveRound.getInstance().getFlight());
    }

    @Test
    public void deleteRound() throws Exception {
        // from the play menu
        FlightPlayFragment play = startRound("Delete", true, 0, 18);
        ScorecardActivity a = (ScorecardActivity) play.getActivity();
        play.onOptionsItemSelected(new RoboMenuItem(R.id.delete_round));
        assertEquals(0, count("flight"));
        assertTrue(top(a) instanceof MainScorecardFragment);

        // from the home panel
        startRound(a, "Delete", true, 0, 18);
        // Going back shows the home panel, whose unfinished-round check loads asynchronously.
        a.onBackPressed();
        frame();
        Drive.until(() -> a.findViewById(R.id.unfinished_round_layout).isShown());
        a.findViewById(R.id.button_delete).performClick();
        assertEquals(0, count("flight"));
        assertFalse(a.findViewById(R.id.unfinished_round_layout).isShown());

        // from the results list, through its long-press action mode
        startRound(a, "Delete", true, 0, 18);
        a.onBackPressed();
        frame();
        a.findViewById(R.id.button_your_results).performClick();
        frame();
        ListView list = ((StickyListHeadersListView) a.findViewById(R.id.flights_list)).getWrappedList();
        Drive.until(() -> list.getCount() == 1);
        // A long press starts the list's action mode, and its delete item is found as a view in
        // the window.
        list.getOnItemLongClickListener().onItemLongClick(list, row(list, 0), 0, 0);
        views(a.getWindow().getDecorView(), v -> v instanceof ActionMenuItemView
                && ((ActionMenuItemView) v).getItemData().getItemId() == R.id.delete).get(0).performClick();
        assertEquals(0, count("flight"));
        // Deleting from the results list removes the round's hole rows too.
        assertEquals(0, count("playing_hole"));
    }

    @Test
    public void resumeAtFirstHoleWithoutScore() throws Exception {
        FlightPlayFragment play = startRound("Resume", false, 0, 18);
        ScorecardActivity a = (ScorecardActivity) play.getActivity();
        // Holes 1 and 2 are scored, so the round resumes at row 2.
        score(card(play, 0), 0, 4, 2);
        score(card(play, 0), 1, 3, 1);

        // from the home panel
        a.onBackPressed();
        frame();
        Drive.until(() -> a.findViewById(R.id.unfinished_round_layout).isShown());
        assertEquals("Resume, 18 holes", text(a.findViewById(R.id.unfinished_round_layout), R.id.scorecard_info));
        a.findViewById(R.id.button_resume).performClick();
        assertResumesAt(top(a), 2);

        // after a fresh start, from the unfinished-round dialog
        ActiveRound.getInstance().setFlight(null);
        ScorecardActivity b = scorecards();
        b.findViewById(R.id.button_start_golfing).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_resume).performClick();
        assertResumesAt(top(b), 2);
        // Hole 2's 3 strokes show again as option 4.
        assertEquals(4, spinner(card(top(b), 0), 1, R.id.scoreSpinner).getSelectedItemPosition());

        // from the results list
        b.onBackPressed();
        frame();
        b.findViewById(R.id.button_your_results).performClick();
        frame();
        ListView list = ((StickyListHeadersListView) b.findViewById(R.id.flights_list)).getWrappedList();
        Drive.until(() -> list.getCount() == 1);
        list.performItemClick(null, 0, 0);
        assertResumesAt(top(b), 2);
    }

    @Test
    public void resultsHistory() throws Exception {
        FlightPlayFragment play = startRound("History", true, 0, 18);
        ScorecardActivity a = (ScorecardActivity) play.getActivity();
        score(card(play, 0), 0, 5, 2);
        play.onOptionsItemSelected(new RoboMenuItem(R.id.end_round));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_end).performClick();
        // Advances the fake clock an hour before the second round starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
        // A front-nine round, left unfinished.
        startRound(a, "History", true, 1, 9);
        a.onBackPressed();
        frame();

        a.findViewById(R.id.button_your_results).performClick();
        Drive.idle();
        StickyListHeadersListView sticky = (StickyListHeadersListView) a.findViewById(R.id.flights_list);
        ListView list = sticky.getWrappedList();
        Drive.until(() -> list.getCount() == 2);
        List<String> titles = new ArrayList<>();
        for (View v : views(sticky, v -> v.getId() == R.id.titleTextView && v.isShown())) {
            titles.add(((TextView) v).getText().toString());
        }
        // The unfinished round's header comes before the finished rounds' header.
        assertEquals("[Unfinished round, Date / course]", titles.toString());
        assertEquals("History, Front nine", text(row(list, 0), R.id.scorecard_info));
        assertEquals("", text(row(list, 0), R.id.scorecard_sp));
        View finished = row(list, 1);
        assertEquals("History, 18 holes", text(finished, R.id.scorecard_info));
        assertEquals("5", text(finished, R.id.scorecard_sp));
        assertEquals("2", text(finished, R.id.scorecard_sf));
        assertEquals("2", text(finished, R.id.scorecard_putts));
        // 2 putts over 18 holes give 0.11 per hole, and 2 of 5 strokes give 40.0%.
        assertEquals("0.11", text(finished, R.id.scorecard_pph));
        assertEquals("40.0%", text(finished, R.id.scorecard_putts_avg));

        // a finished round opens read-only
        list.performItemClick(null, 1, 0);
        ListView card = card(top(a), 0);
        // Row 17 is checked first, so the list jumps down before returning to the top.
        assertFalse(spinner(card, 17, R.id.scoreSpinner).isEnabled()); // a jump down, as a restored list makes
        assertEquals(6, spinner(card, 0, R.id.scoreSpinner).getSelectedItemPosition());
        assertFalse(spinner(card, 0, R.id.scoreSpinner).isEnabled());
        assertFalse(spinner(card, 1, R.id.scoreSpinner).isEnabled());
    }

    @Test
    public void resultsButtonHidesWhileScrollingDownAndShowsScrollingUp() throws Exception {
        long card = CoursesTest.card("Scroll");
        for (int i = 0; i < 12; i++) {
            // Twelve finished rounds one day (86400000 ms) apart.
            CoursesTest.round(card, 1500000000000L + i * 86400000L, true);
        }
        ScorecardActivity a = scorecards();
        a.findViewById(R.id.button_your_results).performClick();
        frame();
        ListView list = ((StickyListHeadersListView) a.findViewById(R.id.flights_list)).getWrappedList();
        Drive.until(() -> list.getCount() == 12);
        View button = a.findViewById(R.id.start_new_flight);
        assertTrue(button.isShown());
        // Scrolling 20 pixels down hides the button, and scrolling 10 back up shows it again.
        list.scrollListBy(20); // within the first row
        assertFalse(button.isShown());
        list.scrollListBy(-10);
        assertTrue(button.isShown());
    }

    @Test
    public void resetRound() throws Exception {
        FlightPlayFragment play = startRound("Reset", true, 0, 18, "Ann");
        ScorecardActivity a = (ScorecardActivity) play.getActivity();
        score(card(play, 0), 0, 5, 2);
        score(card(play, 1), 0, 4, 1);

        // The reset item is reached through the toolbar menu; a true result means the item handled
        // the action.
        assertTrue(a.getToolbar().getMenu().performIdentifierAction(R.id.reset_round, 0));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_reset).performClick();
        // Resetting clears the holes and totals of every player, not only yours.
        assertEquals(MIN, hole("strokes", "you", 1));
        assertEquals(MIN, hole("putts", "Ann", 1));
        assertEquals(MIN, total("total_strokes", "you"));
        Fragment again = top(a);
        // The play screen is rebuilt as a new fragment that resumes at the first hole.
        assertNotSame(play, again);
        assertResumesAt(again, 0);
        assertEquals(0, spinner(card(again, 1), 0, R.id.scoreSpinner).getSelectedItemPosition());
    }
}
