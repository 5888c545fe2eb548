/*
 * Holds one hole's course data: its number, par and stroke index. Gson fills it from snake_case
 * JSON keys, and Android passes it between components as a Parcelable. The parcel constructor
 * reads the three ints in the same order writeToParcel writes them, and CREATOR joins the two.
 * Comparison looks only at the stroke index, so sorting a list orders holes from the lowest index
 * to the highest.
 */
package nl.soldetor.pocketpro.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Hole implements Parcelable, Comparable<Hole> {

    @SerializedName(value = "hole_number")
    private int holeNumber;
    private int par;
    @SerializedName(value = "stroke_index")
    private int strokeIndex;

    public Hole() {
    }

    public Hole(int holeNumber, int par, int strokeIndex) {
        this.holeNumber = holeNumber;
        this.par = par;
        this.strokeIndex = strokeIndex;
    }

    private Hole(Parcel in) {
        holeNumber = in.readInt();
        par = in.readInt();
        strokeIndex = in.readInt();
    }

    /**
     * Copies the three values through the getters, so later changes to the copy leave the source
     * hole untouched.
     */
    public Hole(Hole hole) {
        this.holeNumber = hole.getHoleNumber();
        this.par = hole.getPar();
        this.strokeIndex = hole.getStrokeIndex();
    }

    @Override
    public int compareTo(Hole other) {
        // Ties return 0 and holeNumber plays no part; for example index 3 against index 7 returns
        // -1, so the index-3 hole sorts first.
        return this.getStrokeIndex() > other.getStrokeIndex() ? 1 : this.getStrokeIndex() < other.getStrokeIndex() ? -1 : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(holeNumber);
        dest.writeInt(par);
        dest.writeInt(strokeIndex);
    }

    public static final Creator<Hole> CREATOR = new Creator<Hole>() {
        @Override
        public Hole createFromParcel(Parcel in) {
            return new Hole(in);
        }

        @Override
        public Hole[] newArray(int size) {
            return new Hole[size];
        }
    };

    public int getHoleNumber() {
        return holeNumber;
    }

    public int getPar() {
        return par;
    }

    public int getStrokeIndex() {
        return strokeIndex;
    }

    public void setHoleNumber(int holeNumber) {
        this.holeNumber = holeNumber;
    }

    public void setPar(int par) {
        this.par = par;
    }

    public void setStrokeIndex(int strokeIndex) {
        this.strokeIndex = strokeIndex;
    }

    public static Creator<Hole> getCreator() {
        return CREATOR;
    }
}
