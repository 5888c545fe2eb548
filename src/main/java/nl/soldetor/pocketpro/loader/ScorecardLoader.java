/*
 * Loads every scorecard, or the one with a given id, each with its holes, through the content
 * provider. Unlike the active-scorecard query, it applies no deleted or course filter and reads
 * only the id, course name and tee flags. The static query runs in two passes: scorecard rows
 * first, then one hole query per scorecard. FlightLoader also calls it directly to attach a course
 * scorecard to each flight. The instance fields only carry the id and limit into the loader's
 * background load.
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

public class ScorecardLoader extends ContentObservingLoader {
    private static final String TAG = ScorecardLoader.class.getName();
    /**
     * Maximum number of scorecards to read; 0 reads every row.
     */
    private int limit;
    private String scorecardId;


    public ScorecardLoader(Context c, int limit, String scorecardId) {
        super(c, GolfProvider.SCORECARD_HOLE_URI);
        this.limit = limit;
        this.scorecardId = scorecardId;
    }

    public static List<Scorecard> queryScorecards(String scorecardId, int limit, Context context) {
        List<Scorecard> result = new ArrayList<Scorecard>();
        Cursor cursor;

        if (scorecardId != null) {
            // Matches on _id alone, so a scorecard is returned even if it is flagged as deleted.
            cursor = context.getContentResolver().query(ScorecardColumns.CONTENT_URI, null, " _id=?", new String[]{scorecardId}, "course_name asc");

        } else {

        // Without an id, every scorecard row is read, sorted by course name.
        cursor = context.getContentResolver().query(ScorecardColumns.CONTENT_URI, null, null, null, "course_name asc");
        }

        // The limit is checked on the current zero-based position after moveToNext: limit 1 keeps
        // only position 0. A limit of 0 keeps every row.
        while (cursor.moveToNext() && (limit == 0 || cursor.getPosition() < limit)) {
            String courseName = cursor.getString(cursor.getColumnIndex("course_name"));
            int id = cursor.getInt(cursor.getColumnIndex("_id"));
            // Only an integer value of 1 sets a tee flag to true.
            Boolean teeWhite = cursor.getInt(cursor.getColumnIndex("tee_white")) == 1;
            Boolean teeYellow = cursor.getInt(cursor.getColumnIndex("tee_yellow")) == 1;
            Boolean teeBlue = cursor.getInt(cursor.getColumnIndex("tee_blue")) == 1;
            Boolean teeRed = cursor.getInt(cursor.getColumnIndex("tee_red")) == 1;
            Boolean teeOrange = cursor.getInt(cursor.getColumnIndex("tee_orange")) == 1;
            Scorecard scorecard = new Scorecard();
            scorecard.setScorecardId(id);
            scorecard.setScorecardCourseName(courseName);
            scorecard.setTeeWhite(teeWhite);
            scorecard.setTeeYellow(teeYellow);
            scorecard.setTeeBlue(teeBlue);
            scorecard.setTeeRed(teeRed);
            scorecard.setTeeOrange(teeOrange);

            result.add(scorecard);
        }
        // Closed before the hole pass reuses the variable for one cursor per scorecard.
        cursor.close();

        for (Scorecard scorecard : result) {
            ArrayList<Hole> holes = new ArrayList<Hole>();
            // The numeric id is turned into a string for the selection argument. With no sort
            // order, holes follow the provider's row order.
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

    public List<Scorecard> loadScorecards() {
        return queryScorecards(scorecardId, limit, getContext());
    }

    /**
     * Runs on the loader's background thread, with the id and limit given to the constructor.
     */
    @Override
    public Object loadInBackground() {
        return loadScorecards();
    }
}
