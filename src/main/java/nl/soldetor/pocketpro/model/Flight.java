/*
 * One round of golf: its id, date, a stableford flag, a hole mode, the course Scorecard and one
 * PlayingScorecard per player. It can be sent through a Parcel, and the Parcel constructor reads
 * fields in the order writeToParcel writes them. checkEndedRounds treats an Integer.MIN_VALUE
 * total on any player's card as an unfinished card. getYourPlayingScoreCard does not read this
 * object's own cards; it reads the flight held by the ActiveRound singleton.
 */
package nl.soldetor.pocketpro.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import nl.soldetor.pocketpro.ActiveRound;

public class Flight implements Parcelable, Cloneable {
    /**
     * Values for nHoles. The field stores one of these modes, not a hole count; getHolesCount
     * converts it to a count.
     */
    public static final int HOLES_18 = 0;
    public static final int HOLES_9_FIRST = 1;
    public static final int HOLES_9_LAST = 2;

    private int flightId;
    private long dateTime;
    private boolean stableford;
    private int nHoles;
    private Scorecard scorecard;
    private ArrayList<PlayingScorecard> playingScorecards;

    /**
     * flightId starts at Integer.MIN_VALUE until an id is set, and the list starts empty so
     * setPlayingScorecard can append to it.
     */
    public Flight() {
        flightId = Integer.MIN_VALUE;
        playingScorecards = new ArrayList<PlayingScorecard>();
    }

    /**
     * The list is stored as given, so a null list stays null and setPlayingScorecard would then
     * fail.
     */
    public Flight(int flightId, long dateTime, boolean stableford, int nHoles, Scorecard scorecard, ArrayList<PlayingScorecard> playingScorecards) {
        this.flightId = flightId;
        this.dateTime = dateTime;
        this.stableford = stableford;
        this.nHoles = nHoles;
        this.scorecard = scorecard;
        this.playingScorecards = playingScorecards;
    }

    Flight(Parcel in) {
        // Called first so that playingScorecards already exists when readTypedList fills it.
        this();

        this.flightId = in.readInt();
        this.dateTime = in.readLong();
        // The boolean travels as a single byte: 1 for true, 0 for false.
        this.stableford = (in.readByte() != 0) ? true : false;
        this.nHoles = in.readInt();
        this.scorecard = in.readParcelable(Scorecard.class.getClassLoader());
        in.readTypedList(this.playingScorecards, PlayingScorecard.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.flightId);
        dest.writeLong(this.dateTime);
        dest.writeByte((byte) ((this.stableford) ? 1 : 0));
        dest.writeInt(this.nHoles);
        dest.writeParcelable(this.scorecard, 0);
        dest.writeTypedList(this.playingScorecards);
    }

    /**
     * True only when there is at least one card and no card has Integer.MIN_VALUE as its total
     * strokes or total stableford. A null or empty list gives false. For example, with two cards
     * where the second has total stableford Integer.MIN_VALUE, the loop returns false at the
     * second card.
     */
    public boolean checkEndedRounds() {
        if (playingScorecards != null && playingScorecards.size() > 0) {
            for (PlayingScorecard scorecard : playingScorecards) {
                if (scorecard.getTotalStrokes() == Integer.MIN_VALUE || scorecard.getTotalStableford() == Integer.MIN_VALUE) {
                    return false;
                }
            }

            return true;
        }

        return false;
    }

    public static Parcelable.Creator<Flight> getCreator() {
        return CREATOR;
    }

    public static final Parcelable.Creator<Flight> CREATOR = new Parcelable.Creator<Flight>() {
        public Flight createFromParcel(Parcel in) {
            return new Flight(in);
        }

        public Flight[] newArray(int size) {
            return new Flight[size];
        }
    };

    public long getDateTime() {
        return dateTime;
    }

    public int getFlightId() {
        return flightId;
    }

    /**
     * Any value other than HOLES_18, including both 9-hole modes, gives 9.
     */
    public int getHolesCount() {
        return (nHoles == HOLES_18) ? 18 : 9;
    }

    public int getNHoles() {
        return nHoles;
    }

    /**
     * Returns the position in the card's hole list, not the hole number. With holes numbered 10 to
     * 18 stored in order, hole number 12 gives 2, and a number not in the list gives -1.
     */
    public int getPlayingHoleIndexByHoleNumber(PlayingScorecard scorecard, int holeNumber) {
        for (int i = 0; i < scorecard.getHoles().size(); i++) {
            if (scorecard.getHoles().get(i).getHoleNumber() == holeNumber) {
                return i;
            }
        }

        return -1;
    }

    public ArrayList<PlayingScorecard> getPlayingScorecards() {
        return playingScorecards;
    }

    public Scorecard getScorecard() {
        return scorecard;
    }

    /**
     * Looks in ActiveRound's current flight instead of this instance's list. It returns the first
     * card whose player name equals PlayingScorecard.YOU, or null when there is no current flight
     * or no such card.
     */
    public PlayingScorecard getYourPlayingScoreCard() {
        Flight currentFlight = ActiveRound.getInstance().getFlight();

        if (currentFlight != null) {
            for (PlayingScorecard scorecard : currentFlight.getPlayingScorecards()) {
                if (PlayingScorecard.YOU.equals(scorecard.getPlayerName())) {
                    return scorecard;
                }
            }
        }

        return null;
    }

    public boolean isStableford() {
        return stableford;
    }

    public void setDateTime(long dateTime) {
        this.dateTime = dateTime;
    }

    public void setFlightId(int flightId) {
        this.flightId = flightId;
    }

    public void setNHoles(int nHoles) {
        this.nHoles = nHoles;
    }

    /**
     * Adds the card to the list instead of replacing it.
     */
    public void setPlayingScorecard(PlayingScorecard playingScorecard) {
        playingScorecards.add(playingScorecard);
    }

    public void setPlayingScorecards(ArrayList<PlayingScorecard> playingScorecards) {
        this.playingScorecards = playingScorecards;
    }

    public void setScorecard(Scorecard scorecard) {
        this.scorecard = scorecard;
    }

    public void setStableford(boolean stableford) {
        this.stableford = stableford;
    }
}
