/*
 * Pairs a points value with a map of criteria strings. Parcelling writes the map as a Serializable
 * and then the int, and the parcel constructor reads them back in the same order with an unchecked
 * cast to HashMap. getLocaleCriteria passes the map to ViewUtils.localized for display text.
 */
package nl.soldetor.pocketpro.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

import nl.soldetor.pocketpro.utils.ViewUtils;

public class PointsIndicator implements Parcelable {

    private HashMap<String, String> criteria;
    private int points;

    public PointsIndicator() {
    }

    PointsIndicator(Parcel in) {
        // readSerializable returns Object, and the cast works because writeToParcel always writes
        // the HashMap field; a null map comes back as null.
        criteria = (HashMap<String, String>) in.readSerializable();
        points = in.readInt();
    }

    public PointsIndicator(HashMap<String, String> criteria, int points) {
        this.criteria = criteria;
        this.points = points;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(criteria);
        dest.writeInt(points);
    }

    public static final Creator<PointsIndicator> CREATOR = new Creator<PointsIndicator>() {
        @Override
        public PointsIndicator createFromParcel(Parcel in) {
            return new PointsIndicator(in);
        }

        @Override
        public PointsIndicator[] newArray(int size) {
            return new PointsIndicator[size];
        }
    };

    public HashMap<String, String> getCriteria() {
        return criteria;
    }

    public String getLocaleCriteria() {
        return ViewUtils.localized(criteria);
    }

    public int getPoints() {
        return points;
    }

    public void setCriteria(HashMap<String, String> criteria) {
        this.criteria = criteria;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public static Creator<PointsIndicator> getCreator() {
        return CREATOR;
    }
}
