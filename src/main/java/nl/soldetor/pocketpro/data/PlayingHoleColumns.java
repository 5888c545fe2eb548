/*
 * Constants naming the playing_hole table, which holds per-hole strokes and putts, and its content
 * URI for GolfProvider.
 */
package nl.soldetor.pocketpro.data;

import android.net.Uri;
import android.provider.BaseColumns;

public final class PlayingHoleColumns implements BaseColumns
{
    public static final Uri CONTENT_URI = Uri.parse("content://" + "nl.soldetor.pocketpro.data.GolfProvider" + "/" + "playing_hole");

    public static final String TABLE_NAME = "playing_hole";

    //fk playingScorecard-id
    public static final String PLAYING_SCORECARD_ID = "playing_scorecard_id";

    /**
     * Together with playing_scorecard_id this forms the primary key, so each hole number appears
     * once per player's card.
     */
    public static final String HOLE_NUMBER = "hole_number";

    public static final String STROKES = "strokes";

    public static final String PUTTS = "putts";
}
