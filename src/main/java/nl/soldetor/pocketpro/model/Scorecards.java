/*
 * Static factory helpers that return Scorecard instances built with the no-arg constructor, so
 * each starts with Integer.MIN_VALUE as its id; HOLES_COUNT is 18.
 */
package nl.soldetor.pocketpro.model;

import android.content.Context;

import java.util.ArrayList;

public class Scorecards {

    public static final int HOLES_COUNT = 18;

    public static Scorecard getNewScorecard() {
        Scorecard scorecard = new Scorecard();
        ArrayList<Hole> holes = new ArrayList<>();
        for (int i = 1; i <= HOLES_COUNT; i++) {
        }
        scorecard.setHoles(holes);
        return scorecard;
    }

    public static Scorecard getScorecardByUuid(String uuid, Context context) {
        Scorecard scorecard = new Scorecard();
        return scorecard;
    }
}
