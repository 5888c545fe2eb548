/*
 * Exercises the training part of the app under Robolectric: the selection screen's games and
 * exercises lists, playing a short game with the score wheel, the result page against last time,
 * game history, progress graphs and instruction videos. Tests seed games straight into the app's
 * content provider with game, then read rows back with stored, count and lastTrainingId to check
 * what the screens wrote. Screens are reached by clicks from the home screen. Pager pages are
 * reached through the adapter's cached fragments, so a page must exist before page or list is
 * called. Through score, wheel item 0 means no score and item k means score k-1.
 */
package nl.soldetor.pocketpro;

import static nl.soldetor.pocketpro.Drive.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.NavUtils;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.VideoView;

import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.Series;
import com.koushikdutta.async.DataEmitter;
import com.koushikdutta.async.future.Future;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.async.http.AsyncHttpRequest;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.loader.SimpleLoader;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import antistatic.spinnerwheel.AbstractWheel;
import nl.soldetor.pocketpro.activity.MainActivity;
import nl.soldetor.pocketpro.activity.TrainingActivity;
import nl.soldetor.pocketpro.activity.TrainingSelectionActivity;
import nl.soldetor.pocketpro.activity.VideoListActivity;
import nl.soldetor.pocketpro.activity.VideoPlayActivity;
import nl.soldetor.pocketpro.adapter.ScorecardPagerAdapter;
import nl.soldetor.pocketpro.model.Training;
import nl.soldetor.pocketpro.model.Trainings;
import stubs.server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class TrainingTest {

    /** No loader of a test is still at work when the next one begins. */
    @After
    public void settle() throws Exception {
        Drive.settle();
    }

    /**
     * Uris of the provider's training and exercise tables; an exercise row refers to its training
     * through training_id.
     */
    private static final Uri TRAINING = Uri.parse("content://nl.soldetor.pocketpro.data.GolfProvider/training");
    private static final Uri EXERCISE = Uri.parse("content://nl.soldetor.pocketpro.data.GolfProvider/exercise");
    /**
     * The short game's training uuid, used for every seeded game.
     */
    private static final String SHORT = Trainings.UUID_SHORT_GAME;

    /** Home, then the short game (R.id.button_short_game) or putting entry. */
    private static ActivityController<TrainingSelectionActivity> selection(int entry) throws Exception {
        Activity home = Drive.home();
        home.findViewById(entry).performClick();
        // The home entry's click starts the selection screen, which is then built from that very
        // intent and set up.
        ActivityController<TrainingSelectionActivity> c = Robolectric.buildActivity(TrainingSelectionActivity.class,
                shadowOf(home).getNextStartedActivity()).setup();
        // The games list must have an adapter and the exercises list laid-out rows, because tests
        // read rows with getChildAt.
        Drive.until(() -> list(c.get(), 0).getAdapter() != null && list(c.get(), 1).getChildCount() > 0);
        return c;
    }

    /** The view of the pager's page, as the app's pager adapter caches it. */
    private static View page(Activity activity, int position) {
        ViewPager pager = activity.findViewById(R.id.pager);
        // Positions count pager pages from 0; the cached fragment's view is the page's root.
        return ((ScorecardPagerAdapter) pager.getAdapter()).getCachedFragment(position).getView();
    }

    private static View current(Activity activity) {
        return page(activity, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
    }

    /** The games list (page 0) or the exercises list (page 1) of the selection screen. */
    private static ListView list(Activity selection, int position) {
        return page(selection, position).findViewById(position == 0 ? R.id.game_list : R.id.exercise_list);
    }

    /** A short game played at the given time; scores[i] for exercise i+1, null = not scored. */
    private static long game(long date, Integer... scores) {
        // The training row is inserted first, so its new id (the last segment of the returned Uri)
        // can be written into each exercise row.
        ContentValues t = new ContentValues();
        t.put("training_uuid", SHORT);
        t.put("date", date);
        long id = Long.parseLong(RuntimeEnvironment.getApplication().getContentResolver().insert(TRAINING, t).getLastPathSegment());
        // Exercise uuids come from the short training's exercise list, so scores[0] goes to the
        // first exercise in that list.
        Training training = Trainings.getShortTraining(RuntimeEnvironment.getApplication());
        for (int i = 0; i < scores.length; i++) {
            // A null score writes no row at all, which stored later reads back as null.
            if (scores[i] != null) {
                ContentValues e = new ContentValues();
                e.put("training_id", id);
                e.put("exercise_uuid", training.getExercises().get(i).getUuid());
                e.put("score", scores[i]);
                RuntimeEnvironment.getApplication().getContentResolver().insert(EXERCISE, e);
            }
        }
        return id;
    }

    /** Stored scores of one game, by exercise number; null = no row. */
    private static Integer[] stored(long trainingId) {
        Training training = Trainings.getShortTraining(RuntimeEnvironment.getApplication());
        // Sized to the short training's exercise count. Exercises without a row stay null, and if
        // several rows share an exercise, the last one read wins.
        Integer[] scores = new Integer[training.getExercises().size()];
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(EXERCISE, null,
                "training_id=?", new String[]{String.valueOf(trainingId)}, null)) {
            while (c.moveToNext()) {
                // Exercise numbers start at 1, so exercise 1 goes to index 0.
                scores[training.getExerciseByUuid(c.getString(c.getColumnIndex("exercise_uuid"))).getExerciseNumber() - 1]
                        = c.getInt(c.getColumnIndex("score"));
            }
        }
        return scores;
    }

    private static int count(Uri uri) {
        // Counts every row of the table, with no filter.
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, null, null, null)) {
            return c.getCount();
        }
    }

    private static long lastTrainingId() {
        // Sorted by id descending, so the first row is the training inserted last; the table must
        // hold at least one row.
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(TRAINING, null, null, null, "_id desc")) {
            c.moveToFirst();
            return c.getLong(c.getColumnIndex("_id"));
        }
    }

    /** Sets the current exercise page's score wheel to a score (null = "-") and goes on. */
    private static void score(Activity training, Integer score) {
        View page = current(training);
        ((AbstractWheel) page.findViewById(R.id.score_wheel)).setCurrentItem(score == null ? 0 : score + 1);
        // The next button stores the score and moves the pager one page on, as the tests below
        // check.
        page.findViewById(R.id.next_button).performClick();
        Drive.idle();
    }

    /** The selected item shown in the middle of the wheel. */
    private static String wheel(View page) {
        return text(((ViewGroup) page.findViewById(R.id.score_wheel)).getChildAt(1), R.id.text);
    }

    private static TrainingActivity newGame(Activity selection) throws Exception {
        // The new-game button sits on the games page, page 0.
        page(selection, 0).findViewById(R.id.button_new_game).performClick();
        return Drive.next(selection);
    }

    @Test
    public void pickShortGameOrPuttingReloadsBothLists() throws Exception {
        ActivityController<TrainingSelectionActivity> c = selection(R.id.button_putting);
        TrainingSelectionActivity selection = c.get();
        // Entering through the putting button checks the putting option. Putting has no games yet
        // and three exercises, the first being Short putts.
        assertTrue(((RadioButton) selection.findViewById(R.id.screen_type_putting)).isChecked());
        assertEquals(0, list(selection, 0).getAdapter().getCount());
        assertEquals("Short putts", text(list(selection, 1).getChildAt(0), R.id.exercise_name));
        assertEquals(3, list(selection, 1).getAdapter().getCount());

        // A new putting game is stored at once; back on the screen (stopped meanwhile) it is listed.
        TrainingActivity game = newGame(selection);
        // The selection screen is paused and stopped, as if the game covered it. Up then finishes
        // the game, and the screen comes back through restart, start and resume.
        c.pause().stop();
        game.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(game.isFinishing());
        c.restart().start().resume();
        // The game was stored when it was opened, so the reloaded games list holds one.
        Drive.until(() -> list(selection, 0).getAdapter().getCount() == 1);
        assertEquals(1, list(selection, 0).getAdapter().getCount());

        // Switching the type reloads both lists: the short game has no games and four exercises.
        selection.findViewById(R.id.screen_type_short_game).performClick();
        Drive.until(() -> list(selection, 0).getAdapter().getCount() == 0 && list(selection, 1).getAdapter().getCount() == 4);
        assertEquals(0, list(selection, 0).getAdapter().getCount());
        assertEquals(4, list(selection, 1).getAdapter().getCount());
        assertEquals("Chipping", text(page(selection, 1), R.id.exercise_title));

        // Switching back shows the putting game again, with its three exercises.
        selection.findViewById(R.id.screen_type_putting).performClick();
        Drive.until(() -> list(selection, 0).getAdapter().getCount() == 1);
        assertEquals(1, list(selection, 0).getAdapter().getCount());
        assertEquals(3, list(selection, 1).getAdapter().getCount());

        // A page whose view is made anew keeps one receiver.
        int receivers = Drive.receivers("training_uuid_changed");
        // commitNow applies each detach and attach at once, so each page's view is destroyed and
        // made again inside the loop.
        for (int position = 0; position < 2; position++) {
            Fragment page = ((ScorecardPagerAdapter) ((ViewPager) selection.findViewById(R.id.pager)).getAdapter()).getCachedFragment(position);
            page.getFragmentManager().beginTransaction().detach(page).commitNow();
            page.getFragmentManager().beginTransaction().attach(page).commitNow();
        }
        // The same count as before means the recreated views did not register again.
        assertEquals(receivers, Drive.receivers("training_uuid_changed"));
    }

    @Test
    public void playTrainingStoresEveryScore() throws Exception {
        // The new game is stored on opening, so lastTrainingId returns it.
        TrainingActivity training = newGame(selection(R.id.button_short_game).get());
        long id = lastTrainingId();
        View instructions = current(training);
        assertEquals("Short game", text(instructions, R.id.training_title));
        // Page 0 holds the instructions; start moves on to exercise 1 on page 1.
        instructions.findViewById(R.id.start_button).performClick();
        Drive.idle();

        View exercise = current(training);
        assertEquals("1", text(exercise, R.id.exercise_number));
        assertEquals("4", text(exercise, R.id.exercise_number_total));
        assertEquals("Chipping", text(exercise, R.id.exercise_title));
        assertEquals("Out of 10 shots", text(exercise, R.id.exercise_goal));
        assertTrue(text(exercise, R.id.exercise_instructions).startsWith("Place ten balls"));
        assertEquals("7 iron", text(exercise, R.id.recommended_club));
        assertEquals(1, ((ViewGroup) exercise.findViewById(R.id.positive_points_list)).getChildCount());
        // A fresh exercise shows "-", i.e. item 0.
        assertEquals("-", wheel(exercise));
        AbstractWheel wheel = exercise.findViewById(R.id.score_wheel);
        wheel.setCurrentItem(12);
        wheel.setCurrentItem(11);
        // Item 11 stands for score 10 under the item = score + 1 rule.
        assertEquals("10", wheel(exercise));

        // Each score moves one page on, so after exercise 1 the pager is on page 2 and the score 7
        // is already stored.
        score(training, 7);
        assertEquals(2, ((ViewPager) training.findViewById(R.id.pager)).getCurrentItem());
        assertEquals(7, (int) stored(id)[0]);
        score(training, 0);
        // A null score leaves "-" and stores no row for exercise 3.
        score(training, null);
        // The last exercise's next button reads Result instead.
        assertEquals("Result", text(current(training), R.id.next_button));
        score(training, 10);
        // After four exercises, page 5 (the result page) is shown, and the stored scores read 7,
        // 0, null, 10.
        assertEquals(5, ((ViewPager) training.findViewById(R.id.pager)).getCurrentItem());
        assertEquals(Arrays.asList(7, 0, null, 10), Arrays.asList(stored(id)));
    }

    @Test
    public void exerciseVideoFromLocalServer() throws Exception {
        LocalServer server = Drive.server();
        List<String> asked = new ArrayList<>();
        // The inserted loader records each requested Uri and returns null, leaving the load to
        // Ion's other loaders, so the real request still reaches the local server.
        Ion.getDefault(RuntimeEnvironment.getApplication()).configure().insertLoader(new SimpleLoader() {
            @Override
            public Future<DataEmitter> load(Ion ion, AsyncHttpRequest request, FutureCallback<com.koushikdutta.ion.Loader.LoaderEmitter> callback) {
                asked.add(request.getUri().toString());
                return null;
            }
        });
        TrainingActivity training = newGame(selection(R.id.button_short_game).get());
        // Page 1 is exercise 1, whose thumbnail and video point at the local server.
        View exercise = page(training, 1);
        // Ion loads when the thumbnail is first drawn; the server's 320x180 JPEG replaces the placeholder.
        ImageView thumbnail = exercise.findViewById(R.id.thumbnail);
        thumbnail.draw(new Canvas(Bitmap.createBitmap(320, 180, Bitmap.Config.ARGB_8888)));
        Drive.until(() -> thumbnail.getDrawable().getIntrinsicWidth() == 320);
        // The first recorded request is the thumbnail's JPEG.
        assertEquals(server.baseUrl() + "/trainer/short1.jpg", asked.get(0));
        assertEquals(320, thumbnail.getDrawable().getIntrinsicWidth());

        exercise.findViewById(R.id.youtube_play_button).performClick();
        VideoView video = exercise.findViewById(R.id.video_view);
        assertEquals(View.VISIBLE, video.getVisibility());
        // The play button shows the VideoView, set to the exercise's mp4 on the same server.
        String uri = shadowOf(video).getVideoURIString();
        assertEquals(server.baseUrl() + "/trainer/short1.mp4", uri);
        // A direct connection checks that the server answers the video Uri with a non-empty mp4.
        HttpURLConnection http = (HttpURLConnection) new URL(uri).openConnection();
        assertEquals(200, http.getResponseCode());
        assertEquals("video/mp4", http.getContentType());
        assertTrue(http.getContentLength() > 0);
        server.stop();
    }

    @Test
    public void trainingResultAgainstLastTime() throws Exception {
        // last time: the latest earlier game, whichever was stored first
        game(System.currentTimeMillis() - 86400000L, 2, 2, 2, null);
        game(System.currentTimeMillis() - 3600000L, 5, 8, 3, null);
        game(System.currentTimeMillis() - 7200000L, 1, 1, 1, null);
        TrainingActivity training = newGame(selection(R.id.button_short_game).get());
        current(training).findViewById(R.id.start_button).performClick();
        // This time exercises 1 and 2 score 6 and 9 and the others stay unscored: total 15, 2 of 4
        // done.
        score(training, 6);
        score(training, 9);
        score(training, null);
        score(training, null);
        ListView rows = current(training).findViewById(R.id.results_list);
        // More than two rows means the exercise rows have arrived after the first row.
        Drive.until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 2);
        View result = current(training);
        assertEquals("Total: 15", text(result, R.id.header_result_total));
        assertEquals("2 of 4 exercises done", text(result, R.id.header_exercises_completed));
        assertTrue(text(result, R.id.header_date).length() > 0);
        // Row 1 is Chipping, exercise 1: 5 last time, 6 this time.
        View chipping = rows.getChildAt(1);
        assertEquals("Chipping", text(chipping, R.id.exercise_title));
        assertEquals("5", text(chipping, R.id.exercise_last_time));
        assertEquals("6", text(chipping, R.id.exercise_this_time));
        // Exercise 4, unscored this time, shows "-".
        assertEquals("-", text(rows.getAdapter().getView(4, null, rows), R.id.exercise_this_time));
        assertEquals("15", text(result, R.id.total_this_time));
        assertEquals("16", text(result, R.id.total_last_time));

        // Clicking row 2 (exercise 2) jumps back to that exercise's page, page 2.
        rows.performItemClick(rows.getChildAt(2), 2, 0);
        assertEquals(2, ((ViewPager) training.findViewById(R.id.pager)).getCurrentItem());

        // New game starts another training screen and finishes this one.
        result.findViewById(R.id.button_new_game).performClick();
        Intent next = shadowOf(training).getNextStartedActivity();
        assertEquals(TrainingActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(training.isFinishing());
        // My scores opens the selection screen on the exercises page, with the short game checked.
        result.findViewById(R.id.button_my_scores).performClick();
        TrainingSelectionActivity scores = Drive.next(training);
        assertEquals(1, ((ViewPager) scores.findViewById(R.id.pager)).getCurrentItem());
        assertTrue(((RadioButton) scores.findViewById(R.id.screen_type_short_game)).isChecked());
        result.findViewById(R.id.button_home).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(training).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void gameHistoryReopensAndDeletesGames() throws Exception {
        // The older game has exercises 1 and 3 scored (4 and 6); the newer one has only exercise 1
        // (2).
        long older = game(System.currentTimeMillis() - 3600000L, 4, null, 6, null);
        long newer = game(System.currentTimeMillis(), 2, null, null, null);
        TrainingSelectionActivity selection = selection(R.id.button_short_game).get();
        ListView games = list(selection, 0);
        // Games are listed newest first. Row 1 is the older game, with 2 of 4 exercises done and
        // one indicator per exercise.
        assertEquals(2, games.getAdapter().getCount());
        View row = games.getChildAt(1);
        assertEquals("2 of 4 exercises done", text(row, R.id.training_progress_count));
        assertEquals(4, ((ViewGroup) row.findViewById(R.id.training_progress_indicators_container)).getChildCount());
        assertTrue(text(row, R.id.training_date).length() > 0 && text(row, R.id.training_time).contains(":"));

        // Opening a listed game reopens it with its scores rather than adding a game: exercise 1
        // shows 4, and there are still two trainings.
        games.performItemClick(row, 1, 0);
        TrainingActivity reopened = Drive.next(selection);
        assertEquals("4", wheel(page(reopened, 1)));
        assertEquals(2, count(TRAINING));

        // A long press starts the action mode; its delete item deletes the newer game and its scores.
        games.getOnItemLongClickListener().onItemLongClick(games, games.getChildAt(0), 0, 0);
        // Searched from the window's decor view, which holds the action mode's menu.
        assertTrue(clickMenu(selection.getWindow().getDecorView(), R.id.delete));
        Drive.until(() -> games.getAdapter().getCount() == 1);
        assertEquals(1, games.getAdapter().getCount());
        assertEquals(1, count(TRAINING));
        // The newer game's exercise rows go with it, while the older game's score 4 is kept.
        assertNull(stored(newer)[0]);
        assertEquals(4, (int) stored(older)[0]);
    }

    /** Clicks the shown menu item (of the toolbar or an action mode) with this id. */
    private static boolean clickMenu(View view, int itemId) {
        // Depth-first over the view tree. The first action item view whose menu item has this id
        // is clicked, and the result is true only if that click reached a listener, as
        // performClick reports. Items in an overflow menu have no such view and are not found.
        if (view instanceof android.support.v7.view.menu.ActionMenuItemView
                && ((android.support.v7.view.menu.ActionMenuItemView) view).getItemData().getItemId() == itemId) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickMenu(((ViewGroup) view).getChildAt(i), itemId)) return true;
            }
        }
        // No shown item in this subtree has the id.
        return false;
    }

    @Test
    public void progressPerExerciseWithGraphOfLastScores() throws Exception {
        long now = System.currentTimeMillis();
        // 24 games score 1 on exercise 1, a millisecond apart and all older than the three games
        // scoring 4, 6 and 5: 27 scores in all.
        for (int i = 0; i < 24; i++) {
            game(now - 10000 + i, 1);
        }
        game(now - 3000, 4);
        game(now - 2000, 6);
        game(now - 1000, 5);
        TrainingSelectionActivity selection = selection(R.id.button_short_game).get();
        ListView exercises = list(selection, 1);
        View chipping = exercises.getChildAt(0);
        // The current score is the latest, 5, and previous_score shows its change from the one
        // before: 5 - 6 = -1.
        assertEquals("5", text(chipping, R.id.current_score));
        assertEquals("-1", text(chipping, R.id.previous_score));
        // Exercise 2 has no scores, so its current score is empty.
        assertEquals("", text(exercises.getChildAt(1), R.id.current_score));

        GraphView graph = (GraphView) ((ViewGroup) page(selection, 1).findViewById(R.id.graph_container)).getChildAt(0);
        Series<?> series = graph.getSeries().get(0);
        // the last 25 of 27 scores, oldest first
        List<Double> ys = new ArrayList<>();
        // X values 0 to 24 cover the 25 points shown.
        for (Iterator<?> points = series.getValues(0, 24); points.hasNext(); ) {
            ys.add(((DataPoint) points.next()).getY());
        }
        assertEquals(25, ys.size());
        // The 25 points are 22 ones followed by 4, 6 and 5, so indices 21 to 24 are 1, 4, 6, 5.
        assertEquals(Arrays.asList(1.0, 4.0, 6.0, 5.0), ys.subList(21, 25));
        // The Y axis tops out at 10.
        assertEquals(10.0, graph.getViewport().getMaxY(false), 0);

        // A recycled row of a scored exercise, reused for one without scores, shows none.
        View recycled = exercises.getAdapter().getView(1, chipping, exercises);
        assertEquals("", text(recycled, R.id.current_score));
        assertEquals("", text(recycled, R.id.previous_score));
    }

    @Test
    public void instructionVideosStartTrainingAtExercise() throws Exception {
        LocalServer server = Drive.server();
        Activity home = Drive.home();
        home.findViewById(R.id.button_videos).performClick();
        VideoListActivity videos = Drive.next(home);
        ListView list = videos.findViewById(R.id.screen_video_list);
        Drive.idle();
        // The video list holds four exercises; row 1 is exercise 2.
        assertEquals(4, list.getAdapter().getCount());
        View row = list.getChildAt(1);
        assertEquals("Exercise 2", text(row, R.id.round_number));
        list.performItemClick(row, 1, 1);
        VideoPlayActivity play = Drive.next(videos);
        // The play screen's header repeats the row's name.
        assertEquals(text(row, R.id.round_name), text(play.getWindow().getDecorView(), R.id.header_videos));

        // New exercise starts training on exercise 2's page, page 2, and stores one training.
        play.findViewById(R.id.button_new_exercise).performClick();
        TrainingActivity training = Drive.next(play);
        Drive.idle();
        assertEquals(2, ((ViewPager) training.findViewById(R.id.pager)).getCurrentItem());
        assertEquals("2", text(current(training), R.id.exercise_number));
        assertEquals(1, count(TRAINING));

        // Up: NavUtils navigates (through the system, not shadowed here) to the declared parent.
        assertTrue(play.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        // The parent comes from the manifest's declaration for the play activity.
        assertEquals(VideoListActivity.class.getName(), NavUtils.getParentActivityIntent(play).getComponent().getClassName());
        server.stop();
    }
}
