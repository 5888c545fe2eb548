/*
 * Loads the scorecards that are not marked deleted, each with its list of holes, from the content
 * provider as a loader result. The static query works in two passes: it first turns the scorecard
 * rows into Scorecard objects, then queries the hole table once per scorecard id and attaches the
 * holes it finds. The instance fields only carry the id and the limit into that static method. The
 * parent class reloads when content under the scorecard-hole URI changes.
 */
package nl.soldetor.pocketpro.loader;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import nl.soldetor.pocketpro.data.GolfProvider;
import nl.soldetor.pocketpro.data.HoleColumns;
import nl.soldetor.pocketpro.data.ScorecardColumns;
import nl.soldetor.pocketpro.model.Hole;
import nl.soldetor.pocketpro.model.Scorecard;

public class ActiveScorecardLoader extends ContentObservingLoader {

    private static final String TAG = ActiveScorecardLoader.class.getName();
    /**
     * Maximum number of scorecards to read; 0 reads every matching row.
     */
    private int limit;
    private String scorecardId;

    public ActiveScorecardLoader(Context c, int limit, String scorecardId) {
        super(c, GolfProvider.SCORECARD_HOLE_URI);
        this.limit = limit;
        this.scorecardId = scorecardId;
    }

    /**
     * With an id, the row with that _id is selected unless its deleted flag is "1", and course_id
     * is not checked. Without an id, every row with deleted "0" and course_id of 0 or less is
     * selected. Both queries sort by course name.
     */
    public static List<Scorecard> queryActiveScorecards(String scorecardId, int limit, Context context) {
        List<Scorecard> result = new ArrayList<Scorecard>();
        Cursor cursor;

        if (scorecardId != null) {
            cursor = context.getContentResolver().query(ScorecardColumns.CONTENT_URI, null, " _id=? AND deleted!=? ", new String[]{scorecardId,"1"}, "course_name asc");

        } else {

            cursor = context.getContentResolver().query(ScorecardColumns.CONTENT_URI, null, " deleted=?  AND course_id<=0", new String[]{"0"}, "course_name asc");
        }

        // The limit is tested after moveToNext, so the cursor already sits on the row being
        // checked and positions count from 0. With limit 3, positions 0, 1 and 2 are read and the
        // loop stops at position 3.
        while (cursor.moveToNext() && (limit == 0 || cursor.getPosition() < limit)) {
            String courseName = cursor.getString(cursor.getColumnIndex("course_name"));
            int id = cursor.getInt(cursor.getColumnIndex("_id"));
            // Tee flags are stored as integers and only the value 1 counts as true, so 0 or any
            // other number gives false.
            Boolean teeWhite = cursor.getInt(cursor.getColumnIndex("tee_white")) == 1;
            Boolean teeYellow = cursor.getInt(cursor.getColumnIndex("tee_yellow")) == 1;
            Boolean teeBlue = cursor.getInt(cursor.getColumnIndex("tee_blue")) == 1;
            Boolean teeRed = cursor.getInt(cursor.getColumnIndex("tee_red")) == 1;
            Boolean teeOrange = cursor.getInt(cursor.getColumnIndex("tee_orange")) == 1;
            long createdAt = cursor.getLong(cursor.getColumnIndex("created_at"));
            long editedAt = cursor.getLong(cursor.getColumnIndex("edited_at"));
            int courseId = cursor.getInt(cursor.getColumnIndex("course_id"));
            long courseVersion = cursor.getLong(cursor.getColumnIndex("course_version"));
            Scorecard scorecard = new Scorecard();
            scorecard.setScorecardId(id);
            scorecard.setScorecardCourseName(courseName);
            scorecard.setTeeWhite(teeWhite);
            scorecard.setTeeYellow(teeYellow);
            scorecard.setTeeBlue(teeBlue);
            scorecard.setTeeRed(teeRed);
            scorecard.setTeeOrange(teeOrange);
            scorecard.setCreatedAt(createdAt);
            scorecard.setEditedAt(editedAt);
            scorecard.setCourseId(courseId);
            scorecard.setCourseVersion(courseVersion);

            result.add(scorecard);
        }
        // The scorecard cursor is closed before the hole pass opens one cursor per scorecard.
        cursor.close();

        for (Scorecard scorecard : result) {
            ArrayList<Hole> holes = new ArrayList<Hole>();
            // No sort order is given, so holes are added in whatever order the provider returns
            // them.
            cursor = context.getContentResolver().query(HoleColumns.CONTENT_URI, null, "scorecard_id=? ", new String[]{scorecard.getScorecardId() + ""}, null);
            while (cursor.moveToNext()) {
                int holeNumber = cursor.getInt(cursor.getColumnIndex("hole_number"));
                int holePar = cursor.getInt(cursor.getColumnIndex("par"));
                int holeStrokeIndex = cursor.getInt(cursor.getColumnIndex("stroke_index"));
                Hole hole = new Hole(holeNumber, holePar, holeStrokeIndex);
                holes.add(hole);
            }
            scorecard.setHoles(holes);
            cursor.close();
        }
        return result;
    }

    public List<Scorecard> loadActiveScorecards() {
        return queryActiveScorecards(scorecardId, limit, getContext());
    }

    /**
     * Runs on the loader's background thread, so every provider query above runs off the main
     * thread.
     */
    @Override
    public Object loadInBackground() {
        return loadActiveScorecards();
    }
}
