/*
 * Constants naming the flight table, its columns and the two URIs GolfProvider matches for it.
 */
package nl.soldetor.pocketpro.data;

import android.net.Uri;
import android.provider.BaseColumns;

public final class FlightColumns implements BaseColumns
{
    public static final Uri CONTENT_URI = Uri.parse("content://" + "nl.soldetor.pocketpro.data.GolfProvider" + "/" + "flight");
    /**
     * A query on this URI makes GolfProvider.query run its selection argument as a complete SQL
     * statement with selectionArgs bound, and ignore projection and sort order.
     */
    public static final Uri RAW_SQL_URI = Uri.parse("content://" + "nl.soldetor.pocketpro.data.GolfProvider" + "/" + "flight/rawsql");

    public static final String TABLE_NAME = "flight";
    /**
     * The path GolfProvider registers for the raw-SQL URI; no table has this name.
     */
    public static final String SPECIAL_TABLE_NAME = "flight/rawsql";

    /**
     * References scorecard._id, so deleting a scorecard deletes its flights.
     */
    public static final String SCORECARD_ID = "scorecard_id";

    public static final String DATE_TIME = "dateTime";

    public static final String STABLEFORD = "stableford";

    public static final String PLAYING_HOLES = "playing_holes";
}
