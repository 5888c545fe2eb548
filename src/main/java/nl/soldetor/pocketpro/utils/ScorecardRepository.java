/*
 * Stores scorecards, their holes and playing-hole results through the app's content provider.
 * saveScorecard inserts a scorecard that has not been stored yet (id Integer.MIN_VALUE), unless it
 * was downloaded for a course that already has a stored scorecard; in that case it takes the
 * stored id and is rewritten only when the course version differs. insertScorecard and
 * updateScorecard both finish with saveHoles, which writes each hole by checking for its row and
 * then updating or inserting it. deleteFlight also ends the active round's flight and stops the
 * watch service, and updatePlayingHole changes both the in-memory playing scorecard and its row.
 */
package nl.soldetor.pocketpro.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import java.util.List;

import nl.soldetor.pocketpro.ActiveRound;
import nl.soldetor.pocketpro.data.FlightColumns;
import nl.soldetor.pocketpro.data.HoleColumns;
import nl.soldetor.pocketpro.data.PlayingHoleColumns;
import nl.soldetor.pocketpro.data.ScorecardColumns;
import nl.soldetor.pocketpro.model.Hole;
import nl.soldetor.pocketpro.model.PlayingHole;
import nl.soldetor.pocketpro.model.PlayingScorecard;
import nl.soldetor.pocketpro.model.Scorecard;
import nl.soldetor.pocketpro.service.SmartWatchService;

public class ScorecardRepository {

    /**
     * The active flight is cleared and the watch service stopped before the row is deleted; the
     * return value is the number of rows the provider deleted.
     */
    public static int deleteFlight(int id, Context context) {
        ActiveRound.getInstance().setFlight(null);
        SmartWatchService.stop(context);
        ContentResolver resolver = context.getContentResolver();
        return resolver.delete(FlightColumns.CONTENT_URI, "_id=?", new String[]{String.valueOf(id)});
    }

    /**
     * Booleans are stored as 1 or 0. The scorecard id is not included, so the row id comes from
     * the provider on insert and from the where clause on update.
     */
    private static ContentValues toContentValues(Scorecard scorecard) {
        ContentValues values = new ContentValues();
        values.put("course_name", scorecard.getScorecardCourseName());
        values.put("tee_white", scorecard.getTeeWhite() ? 1 : 0);
        values.put("tee_yellow", scorecard.getTeeYellow() ? 1 : 0);
        values.put("tee_blue", scorecard.getTeeBlue() ? 1 : 0);
        values.put("tee_red", scorecard.getTeeRed() ? 1 : 0);
        values.put("tee_orange", scorecard.getTeeOrange() ? 1 : 0);

        values.put("deleted", scorecard.getDeleted() ? 1 : 0);

        values.put("course_id", scorecard.getCourseId());
        values.put("course_version", scorecard.getCourseVersion());
        values.put("edited_at", scorecard.getEditedAt());
        values.put("created_at", scorecard.getCreatedAt());

        return values;
    }

    /**
     * Only updates; if no row matches the hole number and playing scorecard id, the in-memory
     * model still changes but nothing is written to the database.
     */
    public static void updatePlayingHole(PlayingHole playingHole, int playingHolePosition, Context context, PlayingScorecard playingScorecard) {
        playingScorecard.getHoles().get(playingHolePosition).setStrokes(playingHole.getStrokes());
        playingScorecard.getHoles().get(playingHolePosition).setPutts(playingHole.getPutts());
        ContentValues values = new ContentValues();
        values.put("playing_scorecard_id", playingScorecard.getPlayingScorecardId());
        values.put("hole_number", playingHole.getHoleNumber());
        values.put("strokes", playingHole.getStrokes());
        values.put("putts", playingHole.getPutts());
        context.getContentResolver().update(PlayingHoleColumns.CONTENT_URI,
                values, "hole_number=" + playingHole.getHoleNumber() + " AND playing_scorecard_id=" + "'" + playingScorecard.getPlayingScorecardId() + "'", null);
    }

    public static void saveScorecard(Scorecard scorecard, Context context) {

        // Integer.MIN_VALUE marks a scorecard that has not been stored yet.
        if (scorecard.getScorecardId() == Integer.MIN_VALUE && scorecard.isDownloaded()) {

            // A downloaded scorecard may already be stored for the same course
            ScorecardLookupResult result = findScorecardByCourse(scorecard, context);
            if (result.found) {
                scorecard.setScorecardId(result.scorecardId);
                // When the stored version equals the downloaded one, nothing is written and the
                // scorecard only takes over the stored id, holes included.
                if (result.courseVersion != scorecard.getCourseVersion()) {
                    updateScorecard(scorecard, context);
                }
            } else {
                scorecard.setScorecardId(insertScorecard(scorecard, context));

            }
        } else if (scorecard.getScorecardId() == Integer.MIN_VALUE) {
            scorecard.setScorecardId(insertScorecard(scorecard, context));
        } else {
            updateScorecard(scorecard, context);
        }

    }

    public static void updateScorecard(Scorecard scorecard, Context context) {
        ContentValues values = ScorecardRepository.toContentValues(scorecard);
        context.getContentResolver().update(ScorecardColumns.CONTENT_URI, values, "_id=" + scorecard.getScorecardId(), null);
        ScorecardRepository.saveHoles(scorecard, context);
    }

    /**
     * Only the first row with a matching course id is used, and the cursor is closed on both
     * paths; when nothing matches, the id and version keep their default of 0.
     */
    public static ScorecardLookupResult findScorecardByCourse(Scorecard scorecard, Context context) {
        ScorecardLookupResult result = new ScorecardLookupResult();
        Cursor cursor = context.getContentResolver().query(ScorecardColumns.CONTENT_URI, null,
                "course_id=?",
                new String[]{String.valueOf(scorecard.getCourseId())}, null);
        if (cursor.moveToNext()) {
            long oldScorecardVersion = cursor.getLong(cursor.getColumnIndex("course_version"));
            int scorecardId = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID));
            result.found = true;
            result.scorecardId = scorecardId;
            result.courseVersion = oldScorecardVersion;
            cursor.close();
        } else {
            cursor.close();
            result.found = false;
        }
        return result;
    }

    /**
     * Each hole costs one query plus one update or insert, and the stored hole_number is the
     * hole's list position plus one, so the third hole in the list is written as 3.
     */
    public static void saveHoles(Scorecard scorecard, Context context) {

        List<Hole> holes = scorecard.getHoles();
        int scorecardId = scorecard.getScorecardId();
        for (int i = 0; i < holes.size(); i++) {
            ContentValues values = new ContentValues();
            values.put("scorecard_id", scorecardId);
            values.put("hole_number", i + 1);
            values.put("par", holes.get(i).getPar());
            values.put("stroke_index", holes.get(i).getStrokeIndex());

            // Update the hole if it already exists, otherwise insert it
            Cursor checkCursor = context.getContentResolver().query(HoleColumns.CONTENT_URI, new String[]{"hole_number"},
                    "scorecard_id=" + scorecardId + " AND hole_number=" + "'" + holes.get(i).getHoleNumber() + "'", null, null);
            // Any matching row means the hole is updated; none means a new row is inserted.
            int count = checkCursor.getCount();
            checkCursor.close();
            if (count > 0) {
                context.getContentResolver().update(HoleColumns.CONTENT_URI, values,
                        "scorecard_id=" + scorecardId + " AND hole_number=" + "'" + holes.get(i).getHoleNumber() + "'", null);
            } else {
                context.getContentResolver().insert(HoleColumns.CONTENT_URI, values);
            }

        }
    }

    /**
     * The provider returns the new row's URI, and its last segment is parsed as the id. The id is
     * set on the scorecard before saveHoles so that each hole row gets the new scorecard_id.
     */
    private static int insertScorecard(Scorecard scorecard, Context context) {
        ContentValues values = ScorecardRepository.toContentValues(scorecard);
        Uri uri = context.getContentResolver().insert(ScorecardColumns.CONTENT_URI, values);
        int scorecardId = Integer.parseInt(uri.getLastPathSegment());
        scorecard.setScorecardId(scorecardId);
        ScorecardRepository.saveHoles(scorecard, context);
        return scorecardId;
    }
}
