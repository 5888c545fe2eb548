/*
 * Connects the active round to a Pebble watch app. The static helpers start this service with a
 * command_key extra that onStartCommand turns into a message to the watch, and watchListener
 * handles messages coming back. Every path reads the flight and resume hole held by the
 * ActiveRound singleton, and moveToHole and resolveStartHole write the resume hole. Strokes and
 * putts from the watch are written into your playing scorecard and stored through
 * ScorecardRepository before the next hole's details or a reset go back to the watch. The
 * receivers are registered in onCreate and removed in onDestroy.
 */
package nl.soldetor.pocketpro.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import com.getpebble.android.kit.PebbleKit;
import com.getpebble.android.kit.PebbleKit.PebbleDataReceiver;
import com.getpebble.android.kit.util.PebbleDictionary;

import nl.soldetor.pocketpro.R;
import nl.soldetor.pocketpro.ActiveRound;
import nl.soldetor.pocketpro.model.Flight;
import nl.soldetor.pocketpro.model.Hole;
import nl.soldetor.pocketpro.model.PlayingHole;
import nl.soldetor.pocketpro.model.PlayingScorecard;
import nl.soldetor.pocketpro.utils.ScorecardBroadcaster;
import nl.soldetor.pocketpro.utils.ScorecardRepository;
import nl.soldetor.pocketpro.utils.WatchUuids;

public class SmartWatchService extends Service{

    /**
     * Queues each watch message so messages are handled one at a time, in arrival order, on the
     * looper of the thread that built the service.
     */
    final Handler handler = new Handler();

    /**
     * Assigned in onCreate before the watch receiver is registered, so it is set whenever a
     * hole-changed broadcast is sent.
     */
    LocalBroadcastManager localBroadcastManager;

    /**
     * Receives only messages for WatchUuids.SERVICE_UUID. While no flight is active nothing is
     * handled and no ack is sent; otherwise every message, an unrecognised command included, is
     * acked after its branch runs.
     */
    private PebbleDataReceiver watchListener = new PebbleDataReceiver(WatchUuids.SERVICE_UUID) {
        @Override
        public void receiveData(Context context, final int transactionId, final PebbleDictionary fromWatch) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    final Flight round = ActiveRound.getInstance().getFlight();
                    if (round != null) {
                        System.out.println(fromWatch.toJsonString());
                        // key 10 holds the command sent by the watch
                        final int command = (int) fromWatch.getInteger(10).longValue();

                        switch (command) {
                            // Command 200 resends the round summary, the same message
                            // stateReceiver sends when the watch connects.
                            case 200: {
                                sendRoundInfo(ActiveRound.getInstance().getFlight());
                                break;
                            }
                            // Command 104 only moves along the hole sequence; nothing is stored.
                            case 104: {
                                advanceHole(round);

                                break;
                            }

                            // Command 106 carries putts under key 11 and an optional hole number,
                            // as a string, under key 2.
                            case 106: {
                                int holeIndex;
                                final long putts = fromWatch.getInteger(11);
                                final String strHoleNr = fromWatch.getString(2);
                                final int reportedHole;
                                final int playingHole;
                                // holeIndex is a playing-hole index. It is the reported hole number
                                // mapped through your scorecard, or the resume hole when no number
                                // came or the number is not on your scorecard.
                                int resumeHole = ActiveRound.getInstance().getResumeHole();
                                if (strHoleNr != null) {
                                    reportedHole = Integer.valueOf(strHoleNr);
                                    playingHole = round.getPlayingHoleIndexByHoleNumber(round.getYourPlayingScoreCard(), reportedHole);
                                    holeIndex = (playingHole <= -1) ? resumeHole : playingHole;
                                } else {
                                    holeIndex = resumeHole;
                                }
                                updatePutts(putts, holeIndex);

                                ScorecardBroadcaster.sendHoleChangedBroadcast(holeIndex, localBroadcastManager);
                                boolean atOrAfterResumeHole = false;
                                if (holeIndex >= ActiveRound.getInstance().getResumeHole()) {
                                    atOrAfterResumeHole = true;
                                }

                                // Example: with resume hole 4, putts for playing index 6 set the
                                // resume hole to 7 and send hole 7, while putts for index 2 leave
                                // the resume hole at 4 and resend hole 4 through advanceHole.
                                if (atOrAfterResumeHole) {
                                    moveToHole(round, holeIndex);
                                } else {
                                    advanceHole(round);
                                }
                                break;
                            }
                            // Command 105 carries strokes under key 12 and the same optional hole
                            // number under key 2, resolved as in the putts branch.
                            case 105: {
                                int holeIndex;
                                final long score = fromWatch.getInteger(12);
                                final String strHoleNr = fromWatch.getString(2);
                                final int reportedHole;
                                final int playingHole;
                                int resumeHole = ActiveRound.getInstance().getResumeHole();
                                if (strHoleNr != null) {
                                    reportedHole = Integer.valueOf(strHoleNr);
                                    playingHole = round.getPlayingHoleIndexByHoleNumber(round.getYourPlayingScoreCard(), reportedHole);
                                    holeIndex = (playingHole <= -1) ? resumeHole : playingHole;
                                } else {
                                    holeIndex = resumeHole;
                                }
                                // updateStrokes may clear the hole's putts when they are no longer
                                // below the new stroke count.
                                updateStrokes(score, holeIndex);

                                boolean atOrAfterResumeHole = false;
                                if (holeIndex >= ActiveRound.getInstance().getResumeHole()) {
                                    atOrAfterResumeHole = true;
                                }
                                // Strokes of 0, -1 or 1 move on at once; any other value sends the
                                // hole's score back with sendHoleScore and leaves the resume hole
                                // unchanged.
                                if (score == 0 || score == -1) {
                                    if (atOrAfterResumeHole) {
                                        moveToHole(round, holeIndex);
                                    } else {
                                        advanceHole(round);
                                    }
                                } else if (score == 1) {
                                    // One stroke also stores 0 putts for that hole before moving
                                    // on.
                                    updatePutts(0, holeIndex);

                                    if (atOrAfterResumeHole) {
                                        moveToHole(round, holeIndex);
                                    } else {
                                        advanceHole(round);
                                    }
                                } else {
                                    sendHoleScore(holeIndex);
                                }

                                // Unlike the putts branch, this broadcast goes out after the move
                                // or score reply.
                                ScorecardBroadcaster.sendHoleChangedBroadcast(holeIndex, localBroadcastManager);
                                break;
                            }
                        }

                        PebbleKit.sendAckToPebble(SmartWatchService.this, transactionId);
                    }
                }
            });
        }
    };

    /**
     * Returns the resume hole, first raising it to index 9 for a HOLES_9_LAST flight, and writes
     * the result back. Example: resume 3 on such a flight becomes 9, while resume 12 stays 12.
     */
    private int resolveStartHole() {
        int resumeHole = ActiveRound.getInstance().getResumeHole();
        if(ActiveRound.getInstance().getFlight().getNHoles() == Flight.HOLES_9_LAST && resumeHole < 9) {
            resumeHole = 9;
        }
        ActiveRound.getInstance().setResumeHole(resumeHole);
        return resumeHole;
    }

    /**
     * Registered as the Pebble-connected receiver, so the watch gets the round summary again each
     * time it connects.
     */
    private BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            sendRoundInfo(ActiveRound.getInstance().getFlight());
        }
    };

    /**
     * Treats an unset score as a score of 1
     */
    private int treatUnsetAsOne(int score) {
        // updateStrokes writes Integer.MIN_VALUE to clear putts; this maps that value, and only
        // that value, to 1 before it is sent to the watch.
        return score == Integer.MIN_VALUE ? 1 : score;
    }

    /**
     * Utility method to update strokes
     */
    private void updateStrokes(long strokes, int pos) {
        int usedStrokes = (int) strokes;

        // With no playing scorecard nothing is stored or cleared.
        PlayingScorecard yourScorecard = ActiveRound.getInstance().getFlight().getYourPlayingScoreCard();
        if (yourScorecard != null) {
            PlayingHole playingHole = yourScorecard.getHoles().get(pos);
            playingHole.setStrokes(usedStrokes);
            // Putts equal to or above the strokes are cleared to Integer.MIN_VALUE. Example: 3
            // putts and then 2 strokes clears the putts; 2 putts and then 4 strokes keeps them.
            if (playingHole.getPutts() >= usedStrokes) {
                playingHole.setPutts(Integer.MIN_VALUE);
            }
            // Persists the changed hole at its playing index pos together with the scorecard.
            ScorecardRepository.updatePlayingHole(playingHole, pos, this, yourScorecard);
        }
    }

    /**
     * Starts this service, initiates a round start between watch and application;
     */
    public static void startRound(final Context context) {
        Intent start = new Intent(context, SmartWatchService.class);
        // Command 1 starts the watch app and sends the round summary; calling this while the
        // service runs delivers the command again through onStartCommand.
        start.putExtra("command_key", 1);
        context.startService(start);
    }

    /**
     * Starts this service and sends the details of the given hole to the watch.
     */
    public static void requestHole(final Context context, final int holeNumber) {
        Intent start = new Intent(context, SmartWatchService.class);
        start.putExtra("command_key", 3);
        // The extra is a hole number, not an index; onStartCommand maps it to a playing index
        // through your playing scorecard.
        start.putExtra("extra_hole_number", holeNumber);
        context.startService(start);
    }

    /**
     * Starts this service and sends the details of the resume hole to the watch.
     */
    public static void requestCurrentHole(Context context) {
        Intent start = new Intent(context, SmartWatchService.class);
        start.putExtra("command_key", 3);
        context.startService(start);
    }

    /**
     * advances one hole
     */
    private void advanceHole(Flight round) {
        // Passes one less than the resume hole, so moveToHole lands on the resume hole itself.
        // With resume 5 it sends index 5, with resume 0 it sends index 0, and once the resume hole
        // is past the last index it resets the watch.
        int fromHole = resolveStartHole() - 1;
        moveToHole(round, fromHole);
    }

    /**
     * Moves to the hole after pos, or resets the watch when pos is the last hole.
     */
    private void moveToHole(Flight round, int pos) {
        // pos is a playing-hole index. For a HOLES_9_FIRST flight the last index is 8, so pos 7
        // sends index 8 and pos 8 resets.
        if (pos < lastHoleIndex(round)) {
            ActiveRound.getInstance().setResumeHole(pos + 1);
            sendHoleDetails(pos + 1);
        } else {
            sendReset();
        }
    }

    private int lastHoleIndex(Flight round) {
        // Any hole count other than HOLES_9_FIRST gives 17, a HOLES_9_LAST flight included, since
        // its play starts at index 9.
        return round.getNHoles() == Flight.HOLES_9_FIRST ? 8 : 17;
    }

    private void sendReset() {
        PebbleDictionary sendReset = new PebbleDictionary();

        // Every outgoing dictionary sets key 1 to a value from 100 to 103 that differs per message
        // kind; this one carries only that key.
        sendReset.addInt32(1, 103);
        PebbleKit.sendDataToPebble(this, WatchUuids.SERVICE_UUID, sendReset);
    }

    /**
     * sends the details of the hole at holeIndex to the watch
     */
    private void sendHoleDetails(int holeIndex) {
        Flight currentFlight = ActiveRound.getInstance().getFlight();
        PlayingScorecard scorecard = currentFlight.getYourPlayingScoreCard();
        Hole hole = ActiveRound.getInstance().getSummary(scorecard).getHoleByNumber(holeIndex);
        PlayingHole playingHole = scorecard.getHoles().get(holeIndex);

        PebbleDictionary sendHoleDetails = new PebbleDictionary();
        sendHoleDetails.addInt32(1, 101);

        Hole staticHole = currentFlight.getScorecard().getHoles().get(holeIndex);
        sendHoleDetails.addString(2, String.valueOf(hole.getHoleNumber()));
        int par = staticHole.getPar();
        // An unset stroke count is sent as 1.
        sendHoleDetails.addString(13, String.valueOf(treatUnsetAsOne(playingHole.getStrokes())));
        sendHoleDetails.addString(3, String.valueOf(par));
        // Key 4 gets the summary hole's par minus the scorecard hole's par, 0 when they match.
        sendHoleDetails.addString(4, String.valueOf(hole.getPar() - par));
        sendHoleDetails.addString(5, String.valueOf(staticHole.getStrokeIndex()));
        int maxStrokes;
        // The maximum strokes sent under key 8 depends on par in Stableford: par 4 gives 9, par 5
        // gives 10 and any other par, such as 3, gives 8. Other formats always send 18.
        if(currentFlight.isStableford()) {
            switch (staticHole.getPar()) {
                case 4:
                    maxStrokes = 9;
                    break;
                case 5:
                    maxStrokes = 10;
                    break;
                default:
                    maxStrokes = 8;
                    break;
            }
        } else {
            maxStrokes = 18;
        }
        sendHoleDetails.addInt32(8, maxStrokes);
        PebbleKit.sendDataToPebble(this.getApplicationContext(), WatchUuids.SERVICE_UUID, sendHoleDetails);
    }

    /**
     * Utility method to update putts
     */
    final void updatePutts(long putts, int pos) {
        // Stores putts as given, 0 from a one-stroke score included; unlike updateStrokes it does
        // not compare them against strokes.
        PlayingScorecard yourScorecard = ActiveRound.getInstance().getFlight().getYourPlayingScoreCard();
        if (yourScorecard != null) {
            PlayingHole playingHole = yourScorecard.getHoles().get(pos);
            playingHole.setPutts((int) putts);
            ScorecardRepository.updatePlayingHole(playingHole, pos, this, yourScorecard);
        }
    }

    public static void stop(final Context context) {
        context.stopService(new Intent(context, SmartWatchService.class));
    }

    /**
     * Command 2 sends the resume hole's stored score, but only while the resume hole is at or
     * before the last index.
     */
    public static void requestHoleInfo(Context context) {
        Intent start = new Intent(context, SmartWatchService.class);
        start.putExtra("command_key", 2);
        context.startService(start);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started-only service: returning null refuses any bind.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        // Both receivers are registered on this service's context, so they are active only while
        // it runs and are unregistered in onDestroy.
        PebbleKit.registerPebbleConnectedReceiver(this, stateReceiver);
        PebbleKit.registerReceivedDataHandler(this, watchListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(stateReceiver);
        unregisterReceiver(watchListener);
        PebbleKit.closeAppOnPebble(getApplicationContext(), WatchUuids.SERVICE_UUID);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system passes a null intent when it recreates this sticky service; that start
        // returns START_NOT_STICKY and sends nothing.
        if(intent != null) {
            int resumeHole = ActiveRound.getInstance().getResumeHole();
            // resumeHole is read once here and used by commands 2 and 3.
            switch (intent.getIntExtra("command_key", 0)) {
                case 1: {
                    PebbleKit.startAppOnPebble(this, WatchUuids.SERVICE_UUID);
                    Flight currentRound = ActiveRound.getInstance().getFlight();
                    sendRoundInfo(currentRound);
                    break;
                }
                case 3: {
                    final int requestedHole = intent.getIntExtra("extra_hole_number", -1);
                    // A given hole number is mapped to a playing index and sent. With no number,
                    // the resume hole is sent only while it is at or before the last index, so
                    // nothing goes out after the final hole.
                    if(requestedHole > -1) {
                        final Flight round = ActiveRound.getInstance().getFlight();
                        PlayingScorecard holeCard = round.getYourPlayingScoreCard();
                        final int holeIndex = round.getPlayingHoleIndexByHoleNumber(holeCard, requestedHole);
                        sendHoleDetails(holeIndex);
                    } else if(resumeHole <= lastHoleIndex(ActiveRound.getInstance().getFlight())) {
                        sendHoleDetails(resumeHole);
                    }
                    break;
                }
                case 2: {
                    if(resumeHole <= lastHoleIndex(ActiveRound.getInstance().getFlight())) sendHoleScore(resumeHole);
                    break;
                }
                case 4: {
                    sendReset();
                }
            }
            return START_STICKY;
        }

        return START_NOT_STICKY;
    }

    private void sendRoundInfo(Flight currentRound) {
        // A null flight sends nothing.
        if(currentRound != null) {
            PebbleDictionary sendNameAndPar = new PebbleDictionary();

            sendNameAndPar.addInt32(1, 100);

            sendNameAndPar.addString(6, currentRound.getScorecard().getScorecardCourseName());
            // Three lines: total par in upper case, the hole count, and the playing handicap of
            // the flight's first playing scorecard.
            String content = getString(R.string.par_num, currentRound.getScorecard().getTotalPar()).toUpperCase() + "\n" + currentRound.getHolesCount() + " " + getString(R.string.holes) + "\n" + getString(R.string.playing_handicap) + ":" + currentRound.getPlayingScorecards().get(0).getPlayingHandicap();
            sendNameAndPar.addString(7, content);
            PebbleKit.sendDataToPebble(this.getApplicationContext(), WatchUuids.SERVICE_UUID, sendNameAndPar);
        }
    }

    private void sendHoleScore(int playingHole) {
        PlayingScorecard yourScorecard = ActiveRound.getInstance().getFlight().getYourPlayingScoreCard();
        PebbleDictionary message = new PebbleDictionary();
        message.addInt32(1, 102);
        // playingHole is an index into your scorecard's holes; the message reports that hole's
        // number, not the index.
        PlayingHole hole = yourScorecard.getHoles().get(playingHole);
        message.addString(2, String.valueOf(hole.getHoleNumber()));
        // Unset putts go out as 1.
        message.addString(14, String.valueOf(treatUnsetAsOne(hole.getPutts())));
        // Strokes are sent minus one under key 9, so 4 strokes go out as 3.
        message.addInt32(9, hole.getStrokes() - 1);
        PebbleKit.sendDataToPebble(getApplicationContext(), WatchUuids.SERVICE_UUID, message);
    }
}
