/*
 * Holds the content URI, table name and column names for the exercise table, which
 * GolfDatabaseHelper creates and GolfProvider serves at this URI.
 */
package nl.soldetor.pocketpro.data;

import android.net.Uri;
import android.provider.BaseColumns;

public final class ExerciseColumns implements BaseColumns
{

    public static final Uri CONTENT_URI = Uri.parse("content://" + "nl.soldetor.pocketpro.data.GolfProvider" + "/" + "exercise");

    /**
     * Rows are keyed by training_id plus exercise_uuid, and deleting a training row deletes its
     * exercises with it.
     */
    public static final String TABLE_NAME = "exercise";

    // uuidField
    public static final String EXERCISE_UUID = "exercise_uuid";

    // FK trainingID
    public static final String TRAINING_ID = "training_id";

    // score field
    public static final String SCORE = "score";
}
