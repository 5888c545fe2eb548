/*
 * Keeps one process-wide record of the round being played: the flight, a HoleScoreCalculator for
 * each playing scorecard, and the hole to resume at. Calling setFlight rebuilds the calculators
 * and recomputes the resume hole from the player's own scorecard, so getSummary and getResumeHole
 * reflect the last flight set.
 */
package nl.soldetor.pocketpro;

import java.util.ArrayList;
import java.util.HashMap;

import nl.soldetor.pocketpro.model.Flight;
import nl.soldetor.pocketpro.model.PlayingHole;
import nl.soldetor.pocketpro.model.PlayingScorecard;
import nl.soldetor.pocketpro.utils.HoleScoreCalculator;

public class ActiveRound {
    static private ActiveRound instance = null;

    private Flight flight = null;

    private HashMap<PlayingScorecard, HoleScoreCalculator> scoreSummaries = null;
    private int resumeHole = 0;

    private ActiveRound() {
        scoreSummaries = new HashMap<PlayingScorecard, HoleScoreCalculator>();
    }

    static public ActiveRound getInstance() {
        if (instance == null)
            instance = new ActiveRound();
        return instance;
    }

    public HoleScoreCalculator getSummary(PlayingScorecard scorecard) {
        // Returns null for any scorecard that was not in the flight passed to the last setFlight
        // call.
        return scoreSummaries.get(scorecard);
    }

    public void setResumeHole(int hole) {
        resumeHole = hole;
    }

    public void setFlight(Flight flight) {
        this.flight = flight;

        // Clearing first drops calculators left from an earlier flight; with a null flight the map
        // stays empty and resumeHole stays 0.
        scoreSummaries.clear();
        resumeHole = 0;
        if (flight != null) {
            for (PlayingScorecard playingScorecard : flight.getPlayingScorecards())
                scoreSummaries.put(playingScorecard, new HoleScoreCalculator(flight, playingScorecard));

            resumeHole = findResumeHole();
        }
    }

    public Flight getFlight() {
        return flight;
    }

    public int findResumeHole() {
        // Needs a flight to be set, since it is read here without a null check.
        int nHoles = flight.getNHoles();
        int first = 0, last = 17;
        switch (nHoles) {
            case Flight.HOLES_9_FIRST:
                first = 0;
                last = 8;
                break;
            case Flight.HOLES_9_LAST:
                first = 9;
                last = 17;
                break;
        }

        int resumeHole = first;
        ArrayList<PlayingHole> ph = flight.getYourPlayingScoreCard().getHoles();
        for (int i=first; i<= last; i++) {
            // The first hole whose strokes or putts still hold Integer.MIN_VALUE is treated as not
            // yet entered. Example: on the back nine with holes 9 to 11 complete and hole 12
            // missing putts, the result is 12; if every hole is filled it stays at first.
            if (ph.get(i).getStrokes() == Integer.MIN_VALUE) {
                resumeHole = i;
                break;
            }

            if (ph.get(i).getPutts() == Integer.MIN_VALUE) {
                resumeHole = i;
                break;
            }
        }

        return resumeHole;
    }

    public int getResumeHole() {
        return resumeHole;
    }
}
