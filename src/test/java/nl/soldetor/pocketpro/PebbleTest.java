/*
 * Plays the phone side of the Pebble link during a round under Robolectric. fromWatch broadcasts a
 * watch message the way the Pebble app delivers it and runs the main looper. lastSent reads back
 * the latest message the phone broadcast to the watch, and acked checks that a transaction was
 * acknowledged. The test starts a round through RoundsTest and runs the smart-watch service from
 * the intent the play screen started. It then scores holes from the watch, checks the database,
 * the card's spinners and the phone's replies, and finally ends the round and checks that the
 * service stops listening.
 */
package nl.soldetor.pocketpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.getpebble.android.kit.util.PebbleDictionary;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import nl.soldetor.pocketpro.flightlist.FlightPlayFragment;
import nl.soldetor.pocketpro.service.SmartWatchService;
import nl.soldetor.pocketpro.utils.WatchUuids;

@RunWith(RobolectricTestRunner.class)
public class PebbleTest {

    /** No loader of a test is still at work when the next one begins. */
    @After
    public void settle() throws Exception {
        Drive.settle();
    }

    /**
     * Robolectric's shadow of the application records every broadcast and every service start and
     * stop, which the helpers below read.
     */
    static ShadowApplication phone() {
        return shadowOf(RuntimeEnvironment.getApplication());
    }

    /** The watch sends a message to the phone app, as the Pebble app broadcasts it. */
    static void fromWatch(int transaction, PebbleDictionary message) {
        // The message goes as JSON under msg_data, together with the service UUID and the
        // transaction id, so the service's receiver gets what a real watch would send.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.getpebble.action.app.RECEIVE")
                .putExtra("uuid", WatchUuids.SERVICE_UUID).putExtra("transaction_id", transaction)
                .putExtra("msg_data", message.toJsonString()));
        // Broadcasts are delivered on the main looper, so it is run before the caller checks any
        // effect.
        RoundsTest.frame();
    }

    /** The last message the phone sent to the watch app. */
    static PebbleDictionary lastSent() throws Exception {
        // Walks all broadcasts in the order they were sent and keeps the last SEND one, asserting
        // along the way that each SEND carries the service UUID; returns null when the phone sent
        // nothing.
        PebbleDictionary sent = null;
        for (Intent i : phone().getBroadcastIntents()) {
            if (i.getAction().equals("com.getpebble.action.app.SEND")) {
                assertEquals(WatchUuids.SERVICE_UUID, i.getSerializableExtra("uuid"));
                sent = PebbleDictionary.fromJson(i.getStringExtra("msg_data"));
            }
        }
        return sent;
    }

    /**
     * True when any ACK broadcast names this transaction; the default -1 stands for a missing id
     * and matches none of the ids the test uses.
     */
    static boolean acked(int transaction) {
        for (Intent i : phone().getBroadcastIntents()) {
            if (i.getAction().equals("com.getpebble.action.app.ACK") && i.getIntExtra("transaction_id", -1) == transaction) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void watchScoresAHole() throws Exception {
        FlightPlayFragment play = RoundsTest.startRound("Links", true, 0, 18);
        // the play screen starts the service; it runs as the system would run it
        Intent start = phone().getNextStartedService();
        // Robolectric only records service starts, so the test builds the service from the
        // recorded intent and delivers its start command itself; the play screen asks for command
        // 1 here.
        assertEquals(1, start.getIntExtra("command_key", 0));
        ServiceController<SmartWatchService> service =
                Robolectric.buildService(SmartWatchService.class, start).create().startCommand(0, 1);
        // Starting the service makes the phone send the round's info: 100 under key 1, the course
        // name under key 6, and under key 7 a text that begins with the par and the hole count.
        PebbleDictionary info = lastSent();
        assertEquals(100, (long) info.getInteger(1));
        assertEquals("Links", info.getString(6));
        assertTrue(info.getString(7).startsWith("PAR 72\n18 holes\n"));

        // the watch: hole 1 in 5 strokes (command 105), then 2 putts (106)
        PebbleDictionary score = new PebbleDictionary();
        // Key 10 holds the command, key 2 the hole number as text, and key 12 the strokes.
        score.addInt32(10, 105);
        score.addString(2, "1");
        score.addInt32(12, 5);
        fromWatch(7, score);
        assertTrue(acked(7));
        assertEquals(5, RoundsTest.hole("strokes", "you", 1));
        ListView card = RoundsTest.card(play, 0);
        // The score spinner's options are "-", DNP/0, 1, 2, ..., so 5 strokes show as option 6.
        assertEquals(6, RoundsTest.spinner(card, 0, R.id.scoreSpinner).getSelectedItemPosition());
        PebbleDictionary hole = lastSent();
        assertEquals(102, (long) hole.getInteger(1));
        assertEquals("1", hole.getString(2));
        assertEquals(4, (long) hole.getInteger(9)); // strokes - 1

        PebbleDictionary putts = new PebbleDictionary();
        putts.addInt32(10, 106);
        putts.addString(2, "1");
        // Key 11 holds the putts.
        putts.addInt32(11, 2);
        fromWatch(8, putts);
        assertTrue(acked(8));
        assertEquals(2, RoundsTest.hole("putts", "you", 1));
        // Two putts show as option 3. The round has playing handicap 18, so hole 1 (par 4, stroke
        // index 1) allows 5 strokes for net par, and the result reads 2 Stableford points.
        assertEquals(3, RoundsTest.spinner(card, 0, R.id.puttsSpinner).getSelectedItemPosition());
        assertEquals("2", Drive.text(RoundsTest.row(card, 0), R.id.resultTextView));
        PebbleDictionary next = lastSent(); // the next hole: number, par, stroke index
        assertEquals(101, (long) next.getInteger(1));
        assertEquals("2", next.getString(2));
        // The next hole's par is PAR[1] = 4, and its stroke index equals its number, 2.
        assertEquals("4", next.getString(3));
        assertEquals("2", next.getString(5));

        // hole 3 while the resume hole is unset: its score and putts still go to hole 3
        PebbleDictionary third = new PebbleDictionary();
        third.addInt32(10, 105);
        third.addString(2, "3");
        third.addInt32(12, 4);
        // The resume hole is cleared again before each of the two messages.
        ActiveRound.getInstance().setResumeHole(-1);
        fromWatch(9, third);
        assertEquals(4, RoundsTest.hole("strokes", "you", 3));
        // The same dictionary is sent again with key 10 set to 106 and putts under key 11, while
        // key 2 still reads 3.
        third.addInt32(10, 106);
        third.addInt32(11, 2);
        ActiveRound.getInstance().setResumeHole(-1);
        fromWatch(10, third);
        assertEquals(2, RoundsTest.hole("putts", "you", 3));

        // ending the round stops the service
        play.onOptionsItemSelected(new RoboMenuItem(R.id.end_round));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_end).performClick();
        assertEquals(SmartWatchService.class.getName(), phone().getNextStoppedService().getComponent().getClassName());
        // Destroying the service must leave no receiver registered for watch messages.
        service.destroy();
        assertEquals(0, phone().getReceiversForIntent(new Intent("com.getpebble.action.app.RECEIVE")).size());
    }
}
