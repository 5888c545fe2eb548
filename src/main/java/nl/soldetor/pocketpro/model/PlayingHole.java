/*
 * Records one hole's score in a round (hole number, strokes and putts) and parcels it as three
 * ints. The parcel constructor reads fields in the order writeToParcel writes them (number, putts,
 * strokes), which differs from the constructor argument order, and the two parcel methods must
 * stay in step. PlayingScorecard keeps a list of these and copies them with the copy constructor.
 */
package nl.soldetor.pocketpro.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PlayingHole implements Parcelable, Cloneable {

    private int holeNumber;
    private int strokes;
    private int putts;

    public PlayingHole(int holeNumber, int strokes, int putts) {
        this.holeNumber = holeNumber;
        this.putts = putts;
        this.strokes = strokes;
    }

    /**
     * Copies field by field; PlayingScorecard.cloneList relies on this so that edits to a copy
     * leave the original hole unchanged.
     */
    public PlayingHole(PlayingHole hole) {
        this.holeNumber = hole.holeNumber;
        this.putts = hole.putts;
        this.strokes = hole.strokes;
    }

    private PlayingHole(Parcel in) {
        holeNumber = in.readInt();
        putts = in.readInt();
        strokes = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(holeNumber);
        dest.writeInt(putts);
        dest.writeInt(strokes);
    }

    public static final Creator<PlayingHole> CREATOR = new Creator<PlayingHole>() {
        @Override
        public PlayingHole createFromParcel(Parcel in) {
            return new PlayingHole(in);
        }

        @Override
        public PlayingHole[] newArray(int size) {
            return new PlayingHole[size];
        }
    };

    public int getHoleNumber() {
        return holeNumber;
    }

    public int getPutts() {
        return putts;
    }

    public int getStrokes() {
        return strokes;
    }

    public void setHoleNumber(int holeNumber) {
        this.holeNumber = holeNumber;
    }

    public void setPutts(int putts) {
        this.putts = putts;
    }

    public void setStrokes(int strokes) {
        this.strokes = strokes;
    }

    public static Creator<PlayingHole> getCreator() {
        return CREATOR;
    }
}
