/*
 * Loads saved trainings, newest first. Each one is rebuilt from its definition through
 * Trainings.getTrainingByUuid and then given its row id, date and per-exercise scores. The first
 * pass reads the training rows; the second queries the exercise table once per training id and
 * writes each score onto the matching exercise of that Training object.
 */
package nl.soldetor.pocketpro.loader;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import nl.soldetor.pocketpro.data.ExerciseColumns;
import nl.soldetor.pocketpro.data.GolfProvider;
import nl.soldetor.pocketpro.data.TrainingColumns;
import nl.soldetor.pocketpro.model.Exercise_object;
import nl.soldetor.pocketpro.model.Training;
import nl.soldetor.pocketpro.model.Trainings;

public class TrainingLoader extends ContentObservingLoader {

    private static final String TAG = TrainingLoader.class.getName();
    /**
     * Maximum number of trainings to read; 0 reads them all.
     */
    private int limit;
    private String trainingUuid;

    public TrainingLoader(Context c, int limit, String trainingUuid) {
        super(c, GolfProvider.TRAINING_EXERCISE_URI);
        this.limit = limit;
        this.trainingUuid = trainingUuid;

    }

    public List<Training> queryTrainings() {
        List<Training> trainings = new ArrayList<Training>();

        Cursor cursor = null;


        if (trainingUuid != null) {

            // A uuid identifies a kind of training, so this can select several saved trainings,
            // not just one.
            cursor = getContext().getContentResolver().query(TrainingColumns.CONTENT_URI, null, " training_uuid=? ", new String[]{trainingUuid}, "date desc");

        } else {
            cursor = getContext().getContentResolver().query(TrainingColumns.CONTENT_URI, null, null, null, "date desc");
        }
        // Positions are zero-based and checked after moveToNext: limit 5 reads positions 0 to 4. A
        // limit of 0 reads all rows.
        while (cursor.moveToNext() && (limit == 0 || cursor.getPosition() < limit)) {

            long dateTime = cursor.getLong(cursor.getColumnIndex("date"));
            int id = cursor.getInt(cursor.getColumnIndex("_id"));
            String uuid = cursor.getString(cursor.getColumnIndex("training_uuid"));

            Training t = Trainings.getTrainingByUuid(uuid,getContext());
            // The row id and date are set on the object from the definition; the second pass uses
            // that row id to find the training's exercise rows.
            t.setTrainingId(id);
            t.setDateTime(dateTime);
            trainings.add(t);
        }
        cursor.close();


        for (Training t : trainings) {

            cursor = getContext().getContentResolver().query(ExerciseColumns.CONTENT_URI, null,
                    "training_id=? ", new String[]{t.getTrainingId() + ""}, null);
            while (cursor.moveToNext()) {
                int score =cursor.getInt(cursor.getColumnIndex("score"));
                String exerciseUuid = cursor.getString(cursor.getColumnIndex("exercise_uuid"));
                // The result is used without a check, so every saved exercise uuid must appear in
                // the training's definition.
                Exercise_object o = t.getExerciseByUuid(exerciseUuid);
                o.setScore(score);
            }
            cursor.close();
        }
        return trainings;
    }



    @Override
    public Object loadInBackground() {
        return queryTrainings();
    }
}
