/*
 * Builds the result view for one training: its stored date, and for each of its exercises the
 * current score next to the score from the most recent earlier training. loadResult looks up the
 * date by training id first, then uses it as a strict cutoff for the query of previous scores. The
 * result rows are created from the in-memory Training before the query is read, so their order
 * follows that training's exercise list. The query results only add previous scores to those rows.
 */
package nl.soldetor.pocketpro.loader;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import nl.soldetor.pocketpro.data.GolfProvider;
import nl.soldetor.pocketpro.data.TrainingColumns;
import nl.soldetor.pocketpro.model.ExerciseResultRow;
import nl.soldetor.pocketpro.model.Exercise_object;
import nl.soldetor.pocketpro.model.Training;
import nl.soldetor.pocketpro.model.TrainingResultLoaderResult;

public class TrainingResultLoader extends ContentObservingLoader {

    private Training training;

    public TrainingResultLoader(Context context, Training training) {
        super(context, GolfProvider.TRAINING_EXERCISE_URI);
        this.training = training;
    }

    /**
     * Returns 0 when no training row has this id. A cutoff of 0 then keeps only trainings dated
     * before 0.
     */
    private long queryTrainingDate(int trainingId) {
        long currentTrainingDateTime;
        Cursor c = getContext().getContentResolver().query(TrainingColumns.CONTENT_URI, new String[]{
                        "date"}, "_id=?",
                new String[]{String.valueOf(trainingId)}, null);
        if (c.moveToNext()) {
            currentTrainingDateTime = c.getLong(c.getColumnIndex("date"));
            c.close();
        } else {
            c.close();
            Log.w("TrainingResultListLoader", "Empty query result for date");
            return 0;
        }
        return currentTrainingDateTime;
    }


    private List<ExerciseResultRow> queryPreviousScores(Training training, long dateTime) {
        List<ExerciseResultRow> scores = new ArrayList<ExerciseResultRow>();
        // Only strictly earlier trainings count, and GROUP BY gives one row per exercise uuid. With
        // MAX(training.date) SQLite takes the score from the latest of those trainings.
        String rawSQL = "SELECT exercise_uuid, score, MAX(training.date) FROM training JOIN exercise ON training._id=training_id WHERE training.date<? GROUP BY exercise_uuid ORDER BY date DESC;";
        Log.d("TrainingResultListLoader", rawSQL);
        // The cutoff is bound as a string selection argument for the ? placeholder.
        Cursor cursor = getContext().getContentResolver().query(GolfProvider.TRAINING_EXERCISE_URI, null, rawSQL, new String[]{String.valueOf(dateTime)}, null);

        for (Exercise_object o : training.getExercises()) {
            ExerciseResultRow resultRow = new ExerciseResultRow();
            resultRow.setExerciseNumber(o.getExerciseNumber());
            resultRow.setExerciseName(o.getLocaleExerciseName());
            // The current score is taken from the in-memory Training, not read from the database.
            resultRow.setCurrentScore(o.getScore());
            resultRow.setExerciseUuid(o.getUuid());
            scores.add(resultRow);
        }
        while (cursor.moveToNext()) {
            // Read by position: 0 is exercise_uuid and 1 is score, in the order of the SELECT
            // list.
            String exerciseUuid = cursor.getString(0);

            int score = cursor.getInt(1);
            ExerciseResultRow ro = findRowByUuid(exerciseUuid, scores);
            if (ro != null) {
                ro.setPreviousScore(score);
            } else {
                // An exercise found in earlier trainings but not in this one is logged and
                // skipped.
                Log.w("TrainingResultListLoader", "Exercise not in training object");
            }
            Log.i("TrainingResultListLoader", "result:" + exerciseUuid + " " + score);
        }
        cursor.close();
        return scores;
    }

    /**
     * Linear search that returns the first row with an equal uuid, or null. Each row's uuid must
     * be non-null, because equals is called on it.
     */
    private ExerciseResultRow findRowByUuid(String uuid, List<ExerciseResultRow> scores) {
        for(ExerciseResultRow r: scores) {

            if (r.getExerciseUuid().equals(uuid)) return r;
        }
        return null;
    }

    public TrainingResultLoaderResult loadResult() {
        TrainingResultLoaderResult result = new TrainingResultLoaderResult();
        // The date is set first because the next line reads it back as the cutoff.
        result.setCurrentTrainingDate(queryTrainingDate(training.getTrainingId()));
        result.setTrainingResults(queryPreviousScores(training, result.getCurrentTrainingDate()));
        return result;
    }



    @Override
    public Object loadInBackground () {
        return loadResult();
    }
}
