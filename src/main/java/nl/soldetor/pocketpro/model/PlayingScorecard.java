/*
 * Holds one player's scorecard: identity and handicap values, stored totals for strokes, putts and
 * Stableford, and an ordered list of PlayingHole entries. The totals are plain fields that callers
 * set, while getStrokeplayTotal, getStablefordTotal, getTotalPuttsPercent and isFinished read the
 * hole list directly, so list-based results and stored totals agree only if callers keep them in
 * step. Parcelling writes the scalar fields and then the hole list, and the parcel constructor
 * reads them back in that order into the list made by the no-arg constructor. isFinished treats
 * list positions 0 to 8 as the first nine and 9 to 17 as the last nine.
 */
package nl.soldetor.pocketpro.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class PlayingScorecard implements Parcelable, Cloneable {

    public static final String YOU = "you";

    private int playingScorecardId;

    private String playerName;
    private int playingHandicap;
    private int exactHandicap;
    private int tee;

    private int totalStrokes;
    private int totalPutts;
    private int totalStableford;

    /**
     * Position i is read as the (i+1)-th hole by the range helpers; setHole appends to this list,
     * and setHoles replaces the reference without copying.
     */
    private ArrayList<PlayingHole> holes;

    public PlayingScorecard() {
        // Integer.MIN_VALUE marks an id not yet assigned; the list starts empty so that setHole
        // and readTypedList have a list to add to.
        this.playingScorecardId = Integer.MIN_VALUE;
        this.holes = new ArrayList<>();
    }

    /**
     * Keeps the given list reference as it is; pass the result of cloneList to keep the caller's
     * list independent.
     */
    public PlayingScorecard(int playingScorecardId, String playerName, int playingHandicap, int exactHandicap, int tee, int totalStrokes, int totalPutts, int totalStableford, ArrayList<PlayingHole> holes) {
        this.playingScorecardId = playingScorecardId;
        this.playerName = playerName;
        this.playingHandicap = playingHandicap;
        this.exactHandicap = exactHandicap;
        this.tee = tee;
        this.totalStrokes = totalStrokes;
        this.totalPutts = totalPutts;
        this.totalStableford = totalStableford;
        this.holes = holes;
    }

    PlayingScorecard(Parcel in) {
        // this() must run first, because readTypedList fills an existing list and the no-arg
        // constructor supplies it.
        this();
        playingScorecardId = in.readInt();
        playerName = in.readString();
        playingHandicap = in.readInt();
        exactHandicap = in.readInt();
        tee = in.readInt();
        totalStrokes = in.readInt();
        totalPutts = in.readInt();
        totalStableford = in.readInt();
        // Holes are read last because writeToParcel writes them last; the read order here must
        // mirror the write order exactly.
        in.readTypedList(holes, PlayingHole.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(playingScorecardId);
        dest.writeString(playerName);
        dest.writeInt(playingHandicap);
        dest.writeInt(exactHandicap);
        dest.writeInt(tee);
        dest.writeInt(totalStrokes);
        dest.writeInt(totalPutts);
        dest.writeInt(totalStableford);
        dest.writeTypedList(holes);
    }

    public static final Creator<PlayingScorecard> CREATOR = new Creator<PlayingScorecard>() {
        @Override
        public PlayingScorecard createFromParcel(Parcel in) {
            return new PlayingScorecard(in);
        }

        @Override
        public PlayingScorecard[] newArray(int size) {
            return new PlayingScorecard[size];
        }
    };

    /**
     * Copies one level deep: each PlayingHole is rebuilt through its copy constructor, so changing
     * a copied hole leaves the source list alone. A null list throws NullPointerException.
     */
    public static ArrayList<PlayingHole> cloneList(ArrayList<PlayingHole> list) {
        ArrayList<PlayingHole> clone = new ArrayList<>(list.size());
        for (PlayingHole hole : list) {
            clone.add(new PlayingHole(hole));
        }
        return clone;
    }

    /**
     * Averages putts per hole from the stored total: 30 putts over 18 holes gives about 1.67. A
     * holeCount of 0 makes the float division return Infinity or NaN instead of throwing.
     */
    public float getTotalPPH(int holeCount) {
        return ((float) getTotalPutts()) / holeCount;
    }

    public float getTotalPuttsPercent(int holeCount, int firstHole) {
        // Uses the stored totalPutts rather than putts summed from the range. With 40 strokes in
        // the range and 16 putts the result is 40.0, and with no counted strokes it returns 0.
        float strokes = 0;
        // Sums strokes for list positions firstHole to firstHole+holeCount-1, skipping holes with
        // zero or negative strokes; firstHole 9 with holeCount 9 covers positions 9 to 17. A
        // position past the end of the list throws IndexOutOfBoundsException.
        for (int i = 0; i < holeCount; i++) {
            strokes = holes.get(i + firstHole) .getStrokes() > 0 ? (holes.get(i + firstHole).getStrokes() + strokes) : strokes;
        }
        // Total putts as a percentage of the strokes played in the range
        return strokes != 0 ? (((float) getTotalPutts() / strokes) * 100) : 0;
    }

    public int getStablefordTotal() {
        int totalStableford = 0;
        for (PlayingHole hole : holes) {
            totalStableford += hole.getStrokes();
        }
        return totalStableford;
    }

    /**
     * Sums strokes over every hole in the list, zero or negative values included; an empty list
     * gives 0.
     */
    public int getStrokeplayTotal() {
        int totalStrokeplay = 0;
        for (PlayingHole hole : holes) {
            totalStrokeplay += hole.getStrokes();
        }
        return totalStrokeplay;
    }

    /**
     * Compares segment with the Flight constants to choose the whole list, positions 0 to 8, or
     * positions 9 to 17. The nine-hole slices need at least 9 or 18 entries, otherwise subList
     * throws. A hole with strokes of -1 still passes the scan, but -2 makes the result false.
     */
    public boolean isFinished(int segment) {
        boolean holesCompleted = true;
        ArrayList<PlayingHole> playingHoles;
        // 0: all holes, 1: first nine, otherwise: last nine
        if (segment == Flight.HOLES_18) {
            playingHoles = cloneList(holes);
        } else if (segment == Flight.HOLES_9_FIRST) {
            playingHoles = cloneList(new ArrayList<>(holes.subList(0, 9)));
        } else {
            playingHoles = cloneList(new ArrayList<>(holes.subList(9, 18)));
        }

        for (PlayingHole hole : playingHoles) {
            if (hole.getStrokes() < -1 ) {
                holesCompleted = false;
                break;
            }
        }
        // Integer.MIN_VALUE in either stored total means not finished; the no-arg constructor
        // leaves both totals at 0, so they pass this check until they are set otherwise.
        return (getTotalStableford() != Integer.MIN_VALUE
                && getTotalStrokes() != Integer.MIN_VALUE
                && holesCompleted);
    }

    public int getExactHandicap() {
        return exactHandicap;
    }

    /**
     * Returns the live list, not a copy, so a caller that modifies it changes this scorecard.
     */
    public ArrayList<PlayingHole> getHoles() {
        return holes;
    }

    public String getPlayerName() {
        return playerName;
    }

    public int getPlayingHandicap() {
        return playingHandicap;
    }

    public int getPlayingScorecardId() {
        return playingScorecardId;
    }

    public int getTee() {
        return tee;
    }

    public int getTotalPutts() {
        return totalPutts;
    }

    public int getTotalStableford() {
        return totalStableford;
    }

    public int getTotalStrokes() {
        return totalStrokes;
    }

    public void setExactHandicap(int exactHandicap) {
        this.exactHandicap = exactHandicap;
    }

    /**
     * Appends to the list; repeated calls add entries in call order, and passing the same hole
     * again adds it again.
     */
    public void setHole(PlayingHole hole) {
        this.holes.add(hole);
    }

    /**
     * Replaces the list reference without copying, so later changes to the passed list show up
     * here.
     */
    public void setHoles(ArrayList<PlayingHole> holes) {
        this.holes = holes;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public void setPlayingHandicap(int playingHandicap) {
        this.playingHandicap = playingHandicap;
    }

    public void setPlayingScorecardId(int playingScorecardId) {
        this.playingScorecardId = playingScorecardId;
    }

    public void setTee(int tee) {
        this.tee = tee;
    }

    public void setTotalPutts(int totalPutts) {
        this.totalPutts = totalPutts;
    }

    public void setTotalStableford(int totalStableford) {
        this.totalStableford = totalStableford;
    }

    public void setTotalStrokes(int totalStrokes) {
        this.totalStrokes = totalStrokes;
    }

    public static Creator<PlayingScorecard> getCreator() {
        return CREATOR;
    }
}
