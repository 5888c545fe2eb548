/*
 * Constants naming the hole table, its columns and its content URI for GolfProvider.
 */
package nl.soldetor.pocketpro.data;

import android.net.Uri;
import android.provider.BaseColumns;

public final class HoleColumns implements BaseColumns
{
    public static final Uri CONTENT_URI = Uri.parse("content://" + "nl.soldetor.pocketpro.data.GolfProvider" + "/" + "hole");

    public static final String TABLE_NAME = "hole";

    // Fk scorecard_id
    public static final String SCORECARD_ID = "scorecard_id";

    /**
     * Together with scorecard_id this forms the primary key, so each hole number appears once per
     * scorecard.
     */
    public static final String HOLE_NUMBER = "hole_number";

    // par int
    public static final String PAR = "par";

    public static final String STROKE_INDEX = "stroke_index";
}
