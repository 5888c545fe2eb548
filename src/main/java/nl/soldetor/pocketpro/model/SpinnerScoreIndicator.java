/*
 * Holds a score label, its points value and a selected flag, parcelled as a string, an int and one
 * byte. The parcel constructor reads them in the order they are written, and any non-zero byte
 * reads back as selected. The two-argument constructor always starts an item unselected.
 */
package nl.soldetor.pocketpro.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SpinnerScoreIndicator implements Parcelable {

    private String score;
    private int points;
    private boolean selected;

    public SpinnerScoreIndicator() {
    }

    SpinnerScoreIndicator(Parcel in) {
        score = in.readString();
        points = in.readInt();
        selected = in.readByte() != 0;
    }

    public SpinnerScoreIndicator(String score, int points) {
        this.score = score;
        this.points = points;
        this.selected = false;
    }

    public SpinnerScoreIndicator(String score, int points, boolean selected) {
        this.score = score;
        this.points = points;
        this.selected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(score);
        dest.writeInt(points);
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    public static final Creator<SpinnerScoreIndicator> CREATOR = new Creator<SpinnerScoreIndicator>() {
        @Override
        public SpinnerScoreIndicator createFromParcel(Parcel in) {
            return new SpinnerScoreIndicator(in);
        }

        @Override
        public SpinnerScoreIndicator[] newArray(int size) {
            return new SpinnerScoreIndicator[size];
        }
    };

    public int getPoints() {
        return points;
    }

    public String getScore() {
        return score;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
