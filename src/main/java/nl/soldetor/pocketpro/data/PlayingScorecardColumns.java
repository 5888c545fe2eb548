/*
 * Constants naming the playing_scorecard table, which has one row per player in a flight, and its
 * content URI for GolfProvider.
 */
package nl.soldetor.pocketpro.data;

import android.net.Uri;
import android.provider.BaseColumns;

public final class PlayingScorecardColumns implements BaseColumns
{
    public static final Uri CONTENT_URI = Uri.parse("content://" + "nl.soldetor.pocketpro.data.GolfProvider" + "/" + "playing_scorecard");

    public static final String TABLE_NAME = "playing_scorecard";

    // FK flightID
    public static final String FLIGHT_ID = "flight_id";

    public static final String PLAYER_NAME = "player_name";

    public static final String TEE = "tee";

    public static final String EXACT_HANDICAP = "exact_handicap";

    public static final String PLAYING_HANDICAP = "playing_handicap";

    public static final String TOTAL_STROKES = "total_strokes";

    public static final String TOTAL_PUTTS = "total_putts";

    /**
     * The totals are stored columns; GolfProvider does not compute them from playing_hole rows.
     */
    public static final String TOTAL_STABLEFORD = "total_stableford";
}
