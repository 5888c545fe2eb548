package nl.soldetor.pocketpro.model;

import java.util.List;

/**
 * The downloaded course file: a single "scorecards" array.
 */
public class ScoreCardList {

    private List<Scorecard> scorecards;

    public List<Scorecard> getScorecardList() {
        return scorecards;
    }
}
