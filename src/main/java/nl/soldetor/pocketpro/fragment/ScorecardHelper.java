package nl.soldetor.pocketpro.fragment;

import android.content.Context;

import java.util.List;

import nl.soldetor.pocketpro.R;
import nl.soldetor.pocketpro.model.PlayingScorecard;

public class ScorecardHelper {
    /**
     * Your own scorecard is the one whose player name is literally "you" or equals the localized
     * tab_you string. The first match wins. A null list or no match returns null.
     */
    public static PlayingScorecard findOwnScorecard(List<PlayingScorecard> scorecards, Context context) {
        if (scorecards != null) {
            for (PlayingScorecard scorecard : scorecards) {
                String playerName = scorecard.getPlayerName();
                String yourName = context.getString(R.string.tab_you);
                if (PlayingScorecard.YOU.equals(playerName) || yourName.equals(playerName)) {
                    return scorecard;
                }
            }
        }
        return null;
    }

    /**
     * @param scorecards the list of scorecards in the current flight
     * @param context the context
     * @return a string with all the player names of the scorecards in the list except your own
     */
    public static String joinOtherPlayerNames(List<PlayingScorecard> scorecards, Context context) {
        // Names are joined with ", ", for example "Ann, Bob". The result is an empty string for a
        // null list or when only your own scorecard is present.
        String namesStr = "";
        if (scorecards != null) {
            for (PlayingScorecard scorecard : scorecards) {
                String playerName = scorecard.getPlayerName();
                String yourName = context.getString(R.string.tab_you);
                if (!PlayingScorecard.YOU.equals(playerName) && !yourName.equals(playerName)) {
                    namesStr = namesStr.length() > 0 ? namesStr + ", " + playerName : playerName;
                }
            }
        }
        return namesStr;
    }
}
