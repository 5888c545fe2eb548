/*
 * For one kind of training, builds one list entry per exercise, holding the exercise name and its
 * goal as the maximum score. Each entry is then filled with every recorded score and date for that
 * exercise from saved trainings with the same uuid, newest first. The exercise definitions come
 * from Trainings.getTrainingByUuid, and the scores come from one joined SQL query per exercise
 * sent through the provider.
 */
package nl.soldetor.pocketpro.loader;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import nl.soldetor.pocketpro.data.GolfProvider;
import nl.soldetor.pocketpro.model.ExerciseSelectionList;
import nl.soldetor.pocketpro.model.ExerciseSelectionListResult;
import nl.soldetor.pocketpro.model.Exercise_object;
import nl.soldetor.pocketpro.model.Training;
import nl.soldetor.pocketpro.model.Trainings;

public class ExerciseSelectionLoader extends ContentObservingLoader {


    private static final String TAG = ExerciseSelectionLoader.class.getName();
    private String trainingUuid;

    public ExerciseSelectionLoader(Context context, String trainingUuid) {
        super(context, GolfProvider.TRAINING_EXERCISE_URI);
        this.trainingUuid = trainingUuid;
    }


    public List<ExerciseSelectionList> loadExerciseSelection() {

        // Stays null when no training uuid is given, so the loader then delivers null rather than
        // an empty list.
        List<ExerciseSelectionList> exercises = null;
        if (trainingUuid != null) {
            exercises = new ArrayList<ExerciseSelectionList>();
            Training training = Trainings.getTrainingByUuid(trainingUuid, getContext());
            List<Exercise_object> exerciseObjects = training.getExercises();
            for (Exercise_object exerciseObject : exerciseObjects) {

                ExerciseSelectionList exercise = new ExerciseSelectionList(exerciseObject.getUuid(), exerciseObject.getLocaleExerciseName());
                exercise.setMaxPossibleScore(exerciseObject.getGoal());

                // Both uuids go through sqlEscapeString, which wraps them in quotes and doubles
                // any single quotes inside them. This is needed because the whole statement is
                // passed as the selection string with no arguments.
                String rawSQL = "SELECT score, date FROM exercise JOIN training ON training_id=training._id WHERE training_uuid=" + DatabaseUtils.sqlEscapeString(trainingUuid) + " AND exercise_uuid=" + DatabaseUtils.sqlEscapeString(String.valueOf(exercise.getUuid())) + " ORDER BY date DESC;";

                Log.i(TAG, rawSQL);
                Cursor cursor = getContext().getContentResolver().query(GolfProvider.TRAINING_EXERCISE_URI, null, rawSQL, null, null);


                while (cursor.moveToNext()) {
                    // Columns are read by position: 0 is score and 1 is date, in the order of the
                    // SELECT list.
                    int exerciseScore = cursor.getInt(0);
                    long date = cursor.getLong(1);
                    ExerciseSelectionListResult resultRow = new ExerciseSelectionListResult(exerciseScore, date);
                    exercise.getResults().add(resultRow);
                }
                // An exercise with no saved scores is still added, with an empty result list.
                exercises.add(exercise);
                cursor.close();
            }
        }
        return exercises;
    }

    @Override
    public Object loadInBackground() {
        return loadExerciseSelection();
    }
}
