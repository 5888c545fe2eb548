/*
 * Describes one training exercise: its id, number, goal, tour average, shot count, video ids, and
 * lists of positive and negative point indicators. Name, instruction and recommended club are maps
 * with one text per key, and the getLocale methods pass them to ViewUtils.localized to choose the
 * text to show. The object can be sent through a Parcel, and the Parcel constructor must read
 * fields in exactly the order writeToParcel writes them. The video and thumbnail URL methods build
 * fixed paths from the ids and send them through ServerSetting.url.
 */
package nl.soldetor.pocketpro.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import nl.soldetor.pocketpro.utils.ServerSetting;
import nl.soldetor.pocketpro.utils.ViewUtils;

public class Exercise_object implements Parcelable {
    private String uuid;
    private int exerciseNumber;
    private int goal;
    /**
     * Maps of text keyed by string; ViewUtils.localized picks the entry to display.
     */
    private HashMap<String, String> exerciseName;
    private HashMap<String, String> exerciseInstruction;
    private HashMap<String, String> recommendedClub;
    private int tourAverage;
    private int score;
    private int shots;
    private String videoId;
    private String thumbnailId;
    private List<PointsIndicator> positivePoints;
    private List<PointsIndicator> negativePoints;

    /**
     * Every instance built by the public constructor starts here, so both point lists are
     * non-empty-safe and score is Integer.MIN_VALUE until setScore is called.
     */
    private Exercise_object() {
        this.positivePoints = new ArrayList<PointsIndicator>();
        this.negativePoints = new ArrayList<PointsIndicator>();
        this.score = Integer.MIN_VALUE;
    }

    /**
     * score is not a parameter, so it keeps the Integer.MIN_VALUE set by this().
     */
    public Exercise_object(String uuid, int exerciseNumber, int goal
            , HashMap<String, String> exerciseName
            , HashMap<String, String> exerciseInstruction
            , HashMap<String, String> recommendedClub
            , int tourAverage, int shots
            , String videoId
            , String thumbnailId
            , List<PointsIndicator> positivePoints
            , List<PointsIndicator> negativePoints) {
        this();
        this.uuid = uuid;
        this.exerciseNumber = exerciseNumber;
        this.goal = goal;
        this.exerciseName = exerciseName;
        this.exerciseInstruction = exerciseInstruction;
        this.recommendedClub = recommendedClub;
        this.tourAverage = tourAverage;
        this.shots = shots;
        this.videoId = videoId;
        this.thumbnailId = thumbnailId;
        // Null lists are not stored. The fields keep the empty lists of this() instead.
        if (positivePoints != null) {
            this.positivePoints = positivePoints;
        }
        if (negativePoints != null) {
            this.negativePoints = negativePoints;
        }
    }

    /**
     * Does not call this(), so the lists are made here and score comes from the parcel instead of
     * the default.
     */
    Exercise_object(Parcel in) {

        this.uuid = in.readString();
        this.exerciseNumber = in.readInt();
        this.goal = in.readInt();

        // The maps travel as Serializable because HashMap implements it; the cast is unchecked, so
        // a value of any other type written in this slot would only fail when it is used.
        this.exerciseName = (HashMap<String, String>)in.readSerializable();
        this.exerciseInstruction = (HashMap<String, String>)in.readSerializable();

        this.recommendedClub = (HashMap<String, String>)in.readSerializable();

        this.tourAverage = in.readInt();
        this.score = in.readInt();
        this.shots = in.readInt();

        this.videoId = in.readString();
        this.thumbnailId = in.readString();

        // readTypedList fills an existing list, so both lists have to exist before the reads
        // below.
        this.positivePoints = new ArrayList<PointsIndicator>();
        this.negativePoints = new ArrayList<PointsIndicator>();

        // The positive list is read before the negative list, matching the order writeToParcel
        // writes them.
        in.readTypedList(this.positivePoints, PointsIndicator.CREATOR);
        in.readTypedList(this.negativePoints, PointsIndicator.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order: uuid, exerciseNumber, goal, the three maps, tourAverage, score, shots, videoId,
     * thumbnailId, then the positive and negative lists. The Parcel constructor reads them back in
     * that same sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(this.uuid);
        dest.writeInt(this.exerciseNumber);
        dest.writeInt(this.goal);

        dest.writeSerializable(this.exerciseName);
        dest.writeSerializable(this.exerciseInstruction);

        dest.writeSerializable(this.recommendedClub);

        dest.writeInt(this.tourAverage);
        dest.writeInt(this.score);
        dest.writeInt(this.shots);

        dest.writeString(this.videoId);
        dest.writeString(this.thumbnailId);

        dest.writeTypedList(this.positivePoints);
        dest.writeTypedList(this.negativePoints);
    }

    public HashMap<String, String> getExerciseInstruction() {
        return exerciseInstruction;
    }

    public HashMap<String, String> getExerciseName() {
        return exerciseName;
    }

    public int getExerciseNumber() {
        return exerciseNumber;
    }

    public int getGoal() {
        return goal;
    }

    /**
     * Each of these three getters returns whatever ViewUtils.localized picks from its map.
     */
    public String getLocaleExerciseInstruction() {
        return ViewUtils.localized(this.exerciseInstruction);
    }

    public String getLocaleExerciseName() {
        return ViewUtils.localized(this.exerciseName);
    }

    public String getLocaleRecommendedClub() {
        return ViewUtils.localized(this.recommendedClub);
    }

    public List<PointsIndicator> getNegativePoints() {
        return negativePoints;
    }

    public List<PointsIndicator> getPositivePoints() {
        return positivePoints;
    }

    public HashMap<String, String> getRecommendedClub() {
        return recommendedClub;
    }

    public int getScore() {
        return score;
    }

    public int getShots() {
        return shots;
    }

    public String getThumbnailId() {
        return thumbnailId;
    }

    public int getTourAverage() {
        return tourAverage;
    }

    public String getUuid() {
        return uuid;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setExerciseInstruction(HashMap<String, String> exerciseInstruction) {
        this.exerciseInstruction = exerciseInstruction;
    }

    public void setExerciseName(HashMap<String, String> exerciseName) {
        this.exerciseName = exerciseName;
    }

    public void setExerciseNumber(int exerciseNumber) {
        this.exerciseNumber = exerciseNumber;
    }

    public void setGoal(int goal) {
        this.goal = goal;
    }

    public void setNegativePoints(List<PointsIndicator> negativePoints) {
        this.negativePoints = negativePoints;
    }

    public void setPositivePoints(List<PointsIndicator> positivePoints) {
        this.positivePoints = positivePoints;
    }

    public void setRecommendedClub(HashMap<String, String> recommendedClub) {
        this.recommendedClub = recommendedClub;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setShots(int shots) {
        this.shots = shots;
    }

    public void setThumbnailId(String thumbnailId) {
        this.thumbnailId = thumbnailId;
    }

    public void setTourAverage(int tourAverage) {
        this.tourAverage = tourAverage;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    /**
     * Returns null when videoId is null. Otherwise thumbnailId is put into the fixed trainer path
     * with a .jpg ending, and the result is passed through ServerSetting.url.
     */
    public String videoThumnailUrl() {
        return (this.videoId != null) ? ServerSetting.url("http://video.golfapp.example/trainer/" + this.thumbnailId + ".jpg") : null;
    }

    /**
     * Returns null when videoId is null. Otherwise videoId is put into the same path with an .mp4
     * ending and passed through ServerSetting.url.
     */
    public String videoUrl() {
        return (this.videoId != null) ? ServerSetting.url("http://video.golfapp.example/trainer/" + this.videoId + ".mp4") : null;
    }

    public static Parcelable.Creator<Exercise_object> getCreator() {
        return CREATOR;
    }

    public static final Parcelable.Creator<Exercise_object> CREATOR = new Parcelable.Creator<Exercise_object>() {
        public Exercise_object createFromParcel(Parcel in) {
            return new Exercise_object(in);
        }

        public Exercise_object[] newArray(int size) {
            return new Exercise_object[size];
        }
    };
}
