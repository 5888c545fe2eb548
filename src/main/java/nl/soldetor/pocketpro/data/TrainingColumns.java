/*
 * Constants naming the training table, its columns and its content URI for GolfProvider; exercises
 * reference its _id.
 */
package nl.soldetor.pocketpro.data;

import android.net.Uri;
import android.provider.BaseColumns;

public final class TrainingColumns implements BaseColumns
{

    public static final Uri CONTENT_URI = Uri.parse("content://" + "nl.soldetor.pocketpro.data.GolfProvider" + "/" + "training");

    public static final String TABLE_NAME = "training";

    public static final String TRAINING_UUID = "training_uuid";

    /**
     * Stored in an integer column.
     */
    public static final String DATE = "date";

}
