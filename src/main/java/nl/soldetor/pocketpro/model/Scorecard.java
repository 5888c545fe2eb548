/*
 * Describes a course scorecard: its name, five optional tee flags, a hole list, a deletion flag, a
 * version and timestamps. Gson maps it from snake_case JSON, and Android parcels it between
 * components. writeToParcel and the parcel constructor must keep the same field order, and the tee
 * flags go through writeValue and readValue so that a null Boolean survives the round trip. As a
 * RecyclerViewItem it reports the scorecard view type and sorts by course name. getTotalPar and
 * isHoleSiCompleted walk the Hole list, so they need that list to be non-null.
 */
package nl.soldetor.pocketpro.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Scorecard implements Parcelable, RecyclerViewItem {

    /**
     * Integer.MIN_VALUE, set by the no-arg constructor, marks a scorecard without an id.
     */
    private int scorecardId;

    @SerializedName(value = "course_name")
    private String scorecardCourseName;

    /**
     * Boxed Booleans let each tee be true, false or null; a key absent from the JSON leaves the
     * field null.
     */
    @SerializedName(value = "tee_white")
    private Boolean teeWhite;
    @SerializedName(value = "tee_yellow")
    private Boolean teeYellow;
    @SerializedName(value = "tee_blue")
    private Boolean teeBlue;
    @SerializedName(value = "tee_red")
    private Boolean teeRed;
    @SerializedName(value = "tee_orange")
    private Boolean teeOrange;

    /**
     * Primitive, so a missing JSON key leaves it false and it can never be null.
     */
    private boolean deleted;
    private ArrayList<Hole> holes;
    @SerializedName(value = "course_version")
    private long courseVersion;
    @SerializedName(value = "created_at")
    private long createdAt;
    @SerializedName(value = "edited_at")
    private long editedAt;
    @SerializedName(value = "course_id")
    private int courseId;

    public Scorecard() {
        this.scorecardId = Integer.MIN_VALUE;
        this.holes = new ArrayList<>();
    }

    /**
     * deleted arrives boxed and is unboxed on assignment, so passing null throws
     * NullPointerException. The hole list is kept by reference.
     */
    public Scorecard(int scorecardId, String scorecardCourseName, Boolean teeWhite, Boolean teeYellow,
                     Boolean teeBlue, Boolean teeRed, Boolean teeOrange, Boolean deleted, ArrayList<Hole> holes,
                     long courseVersion, long createdAt, long editedAt, int courseId) {
        this.scorecardId = scorecardId;
        this.scorecardCourseName = scorecardCourseName;
        this.teeWhite = teeWhite;
        this.teeYellow = teeYellow;
        this.teeBlue = teeBlue;
        this.teeRed = teeRed;
        this.teeOrange = teeOrange;
        this.deleted = deleted;
        this.holes = holes;
        this.courseVersion = courseVersion;
        this.createdAt = createdAt;
        this.editedAt = editedAt;
        this.courseId = courseId;
    }

    /**
     * Leaves holes null and scorecardId 0, unlike the no-arg constructor, so holes must be set
     * before getTotalPar or isHoleSiCompleted is called.
     */
    public Scorecard(String scorecardCourseName, Boolean teeWhite, Boolean teeYellow, Boolean teeBlue, Boolean teeRed, Boolean teeOrange) {
        this.scorecardCourseName = scorecardCourseName;
        this.teeWhite = teeWhite;
        this.teeYellow = teeYellow;
        this.teeBlue = teeBlue;
        this.teeRed = teeRed;
        this.teeOrange = teeOrange;
    }

    protected Scorecard(Parcel in) {
        scorecardId = in.readInt();
        scorecardCourseName = in.readString();
        // Using readValue with the Boolean class loader restores each tee as true, false or null,
        // matching the writeValue calls in writeToParcel.
        teeWhite = (Boolean) in.readValue(Boolean.class.getClassLoader());
        teeYellow = (Boolean) in.readValue(Boolean.class.getClassLoader());
        teeBlue = (Boolean) in.readValue(Boolean.class.getClassLoader());
        teeRed = (Boolean) in.readValue(Boolean.class.getClassLoader());
        teeOrange = (Boolean) in.readValue(Boolean.class.getClassLoader());
        // One byte encodes deleted: any non-zero byte reads as true, matching the 1 or 0 that
        // writeToParcel writes.
        deleted = in.readByte() != 0;
        // createTypedArrayList builds a fresh list; a null list written by writeTypedList reads
        // back as null.
        holes = in.createTypedArrayList(Hole.CREATOR);
        courseVersion = in.readLong();
        createdAt = in.readLong();
        editedAt = in.readLong();
        courseId = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(scorecardId);
        dest.writeString(scorecardCourseName);
        dest.writeValue(teeWhite);
        dest.writeValue(teeYellow);
        dest.writeValue(teeBlue);
        dest.writeValue(teeRed);
        dest.writeValue(teeOrange);
        dest.writeByte((byte) (deleted ? 1 : 0));
        dest.writeTypedList(holes);
        dest.writeLong(courseVersion);
        dest.writeLong(createdAt);
        dest.writeLong(editedAt);
        dest.writeInt(courseId);
    }

    public static final Creator<Scorecard> CREATOR = new Creator<Scorecard>() {
        @Override
        public Scorecard createFromParcel(Parcel in) {
            return new Scorecard(in);
        }

        @Override
        public Scorecard[] newArray(int size) {
            return new Scorecard[size];
        }
    };

    public int getCourseId() {
        return courseId;
    }

    public long getCourseVersion() {
        return courseVersion;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    /**
     * Autoboxes the primitive field, so the result is never null.
     */
    public Boolean getDeleted() {
        return deleted;
    }

    public long getEditedAt() {
        return editedAt;
    }

    public ArrayList<Hole> getHoles() {
        return holes;
    }

    public String getScorecardCourseName() {
        return scorecardCourseName;
    }

    public int getScorecardId() {
        return scorecardId;
    }

    public Boolean getTeeBlue() {
        return teeBlue;
    }

    public Boolean getTeeOrange() {
        return teeOrange;
    }

    public Boolean getTeeRed() {
        return teeRed;
    }

    public Boolean getTeeWhite() {
        return teeWhite;
    }

    public Boolean getTeeYellow() {
        return teeYellow;
    }

    /**
     * Adds each hole's par; ten par-4, four par-3 and four par-5 holes give 40+12+20 = 72. An
     * empty list gives 0.
     */
    public int getTotalPar() {
        int totalPar = 0;
        for (Hole hole : holes) {
            totalPar += hole.getPar();
        }
        return totalPar;
    }

    /**
     * Only a positive courseId counts as downloaded; the default of 0 and any negative id do not.
     */
    public boolean isDownloaded() {
        return courseId > 0;
    }

    @Override
    public int getViewType() {
        return RecyclerViewItem.VIEW_TYPE_SCORECARD;
    }

    /**
     * Stops at the first hole whose stroke index is below 1, and an empty list returns true.
     * Indexes 1 to 17 plus one hole left at 0 give false.
     */
    public boolean isHoleSiCompleted() {
        boolean holeSiCompleted = true;
        for (Hole hole : holes) {
            if (hole.getStrokeIndex() < 1) {
                holeSiCompleted = false;
                break;
            }
        }
        return holeSiCompleted;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public void setCourseVersion(long courseVersion) {
        this.courseVersion = courseVersion;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    /**
     * Unboxes the argument, so passing null throws NullPointerException.
     */
    public void setDeleted(Boolean deleted) {
        this.deleted = deleted;
    }

    public void setEditedAt(long editedAt) {
        this.editedAt = editedAt;
    }

    public void setHoles(ArrayList<Hole> holes) {
        this.holes = holes;
    }

    public void setScorecardCourseName(String scorecardCourseName) {
        this.scorecardCourseName = scorecardCourseName;
    }

    public void setScorecardId(int scorecardId) {
        this.scorecardId = scorecardId;
    }

    public void setTeeBlue(Boolean teeBlue) {
        this.teeBlue = teeBlue;
    }

    public void setTeeOrange(Boolean teeOrange) {
        this.teeOrange = teeOrange;
    }

    public void setTeeRed(Boolean teeRed) {
        this.teeRed = teeRed;
    }

    public void setTeeWhite(Boolean teeWhite) {
        this.teeWhite = teeWhite;
    }

    public void setTeeYellow(Boolean teeYellow) {
        this.teeYellow = teeYellow;
    }

    public static Creator<Scorecard> getCreator() {
        return CREATOR;
    }

    /**
     * The course name is the sort key; it is null when the name was never set.
     */
    @Override
    public String getSortString() {
        return scorecardCourseName;
    }
}
