/*
 * Constants naming the scorecard table, its columns and its content URI for GolfProvider, which
 * flights and holes reference.
 */
package nl.soldetor.pocketpro.data;

import android.net.Uri;
import android.provider.BaseColumns;

public final class ScorecardColumns implements BaseColumns
{
    public static final Uri CONTENT_URI = Uri.parse("content://" + "nl.soldetor.pocketpro.data.GolfProvider" + "/" + "scorecard");

    public static final String TABLE_NAME = "scorecard";

    public static final String COURSE_NAME = "course_name";

    /**
     * Each tee colour has its own integer column.
     */
    public static final String TEE_WHITE = "tee_white";

    public static final String TEE_YELLOW = "tee_yellow";

    public static final String TEE_BLUE = "tee_blue";

    public static final String TEE_RED = "tee_red";

    public static final String TEE_ORANGE = "tee_orange";

    public static final String COLUMN_NAME_DELETED = "deleted";

    /**
     * The columns from created_at through course_version exist only since schema version 3;
     * scorecards migrated from version 2 hold null in them.
     */
    public static final String COLUMN_NAME_CREATED_AT = "created_at";

    public static final String COLUMN_NAME_EDITED_AT = "edited_at";

    public static final String COURSE_ID = "course_id";

    public static final String COURSE_VERSION = "course_version";
}
