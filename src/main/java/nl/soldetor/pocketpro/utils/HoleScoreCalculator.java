/*
 * Builds hole data for one player's round. The constructor calls computeHoles, which copies the
 * flight's 18, first 9 or last 9 holes, sorts them and spreads the playing handicap over their
 * pars, and keeps the result in holes for getStablefordPoints and getHoleByNumber.
 * buildStrokeOptions lists spinner entries for a hole, and getPositionForStrokes and
 * getPositionForScore map a stored value back to a position in that list. Integer.MIN_VALUE means
 * no entry, 0 means did not play and -1 means picked up.
 */
package nl.soldetor.pocketpro.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import nl.soldetor.pocketpro.model.Flight;
import nl.soldetor.pocketpro.model.Hole;
import nl.soldetor.pocketpro.model.PlayingScorecard;
import nl.soldetor.pocketpro.model.SpinnerScoreIndicator;

public class HoleScoreCalculator {
    private Flight flight;
    private PlayingScorecard playingScorecard;
    /**
     * Replaced in the constructor by the handicap-adjusted holes from computeHoles.
     */
    public ArrayList<Hole> holes = new ArrayList<>();
    public HoleScoreCalculator(Flight flight, PlayingScorecard playingScorecard) {
        this.flight = flight;
        this.playingScorecard = playingScorecard;
        holes = computeHoles();
    }

    /**
     * Builds a new Hole from each one, so computeHoles changes par on these objects and not on the
     * ones in the flight's scorecard.
     */
    public static ArrayList<Hole> copyHoles(ArrayList<Hole> holes) {

        ArrayList<Hole> copiedHoles = new ArrayList<>(holes.size());
        for (Hole hole : holes) {
            copiedHoles.add(new Hole(hole));
        }
        return copiedHoles;
    }

    /**
     * Points are adjusted par + 2 minus the score, floored at 0; for example, adjusted par 5 and
     * score 4 give 7 - 4 = 3, and any score of 7 or more gives 0. DNP (0) and PU (-1) give 0,
     * while no entry (Integer.MIN_VALUE) is passed through as is.
     */
    public int getStablefordPoints(int holeIndex, int score) {

        Hole hole = getHoleByNumber(holeIndex);

        int maxScore = hole.getPar() + 2;
        if(score == 0 || score == -1) {
            return 0;
        } else if(score == Integer.MIN_VALUE) {
            return Integer.MIN_VALUE;
        } else if(maxScore <= score) {
            return 0;
        } else {
            return maxScore - score;
        }

    }

    public ArrayList<Hole> computeHoles() {

        ArrayList<Hole> holes;

        // Any value other than HOLES_18 or HOLES_9_FIRST takes list indices 9 to 17, and both
        // nine-hole choices need the scorecard to hold enough holes for their subList.
        if (flight.getNHoles() == Flight.HOLES_18) {
            holes = copyHoles(flight.getScorecard().getHoles());
        } else if (flight.getNHoles() == Flight.HOLES_9_FIRST) {
            holes = copyHoles(new ArrayList<>(flight.getScorecard().getHoles().subList(0, 9)));
        } else {
            holes = copyHoles(new ArrayList<>(flight.getScorecard().getHoles().subList(9, 18)));
        }
        // Sorted by Hole's own ordering; for a negative handicap the order is reversed so that
        // strokes come off the holes at the far end of that ordering first.
        Collections.sort(holes);

        if (playingScorecard.getPlayingHandicap() < 0) {
            Collections.reverse(holes);
        }
        // Spread the playing handicap over the holes one stroke at a time
        int handicap = playingScorecard.getPlayingHandicap();
        // Each pass gives at most one stroke per hole. For example, handicap 20 over 18 holes adds
        // 1 to every par on the first pass and 1 more to the first two holes on the second, and
        // handicap -3 takes 1 from the first three holes of the reversed list.
        while (handicap != 0) {
            for (Hole hole : holes) {
                if (handicap == 0) break;
                if (handicap > 0) {
                    handicap--;
                    hole.setPar(hole.getPar() + 1);
                } else {
                    handicap++;
                    hole.setPar(hole.getPar() - 1);
                }
            }
        }
        return holes;

    }

    /**
     * Uses the hole at holeIndex in the scorecard's full list, not the adjusted holes. Stableford
     * gives "-" at 0, DNP at 1 and strokes n at position n + 1 for 1 to 8, then 9 for par 4, 9 and
     * 10 for par 5, and PU last at 10, 11 or 12 for par 3, 4 or 5; other pars add neither the
     * extras nor PU. Stroke play gives "-", DNP and then 1 to 18.
     */
    public List<SpinnerScoreIndicator> buildStrokeOptions(int holeIndex) {

        List<SpinnerScoreIndicator> options = new ArrayList<>();
        if (flight.isStableford()) {
            for (int i = 1; i < 9; i++) {
                options.add(new SpinnerScoreIndicator(String.valueOf(i), i));
            }

            options.add(0, new SpinnerScoreIndicator("DNP", 0));

            int par = flight.getScorecard().getHoles().get(holeIndex).getPar();
            switch (par) {
                case 3:
                    options.add(options.size(), new SpinnerScoreIndicator("PU", -1));
                    break;
                case 4:
                    options.add(options.size(), new SpinnerScoreIndicator("9", 9));
                    options.add(options.size(), new SpinnerScoreIndicator("PU", -1));
                    break;
                case 5:
                    options.add(options.size(), new SpinnerScoreIndicator("9", 9));
                    options.add(options.size(), new SpinnerScoreIndicator("10", 10));
                    options.add(options.size(), new SpinnerScoreIndicator("PU", -1));
                    break;
            }

            options.add(0, new SpinnerScoreIndicator("-", Integer.MIN_VALUE, true));
        } else {
            for (int i = 1; i < 19; i++) {
                options.add(new SpinnerScoreIndicator(String.valueOf(i), i));
            }

            options.add(0, new SpinnerScoreIndicator("DNP", 0));
            options.add(0, new SpinnerScoreIndicator("-", Integer.MIN_VALUE, true));
        }
        return options;

    }


    /**
     * Because "-" is at 0 and DNP (0) at 1, strokes n land at n + 1; for example, 4 strokes map to
     * position 5.
     */
    public int getPositionForStrokes(int strokes) {
        if (strokes == Integer.MIN_VALUE) return 0;
        return strokes + 1;
    }

    /**
     * PU positions 10, 11 and 12 match where buildStrokeOptions places PU for par 3, 4 and 5, and
     * any other par falls back to 12.
     */
    public int getPositionForScore(int holeIndex, int score) {
        if(score == -1) {
            int par = flight.getScorecard().getHoles().get(holeIndex).getPar();
            switch (par) {
                case 3:
                    return 10;
                case 4:
                    return 11;
                case 5:
                    return 12;
            }
            return 12;
        }
        else {
            if (score == Integer.MIN_VALUE) return 0;
            return score + 1;
        }
    }

    /**
     * holeIndex is zero-based and is matched against the one-based hole number. Returns null when no
     * hole matches.
     */
    public Hole getHoleByNumber(int holeIndex) {
        for(Hole hole : holes) {
            if(hole.getHoleNumber() == holeIndex + 1) return hole;
        }
        return null;
    }
}
