/*
 * A Parcelable training model made of localized title and explanation maps, a list of exercises
 * and two values set after reading. The parcel constructor and writeToParcel must keep the same
 * field order. The score methods walk the exercise list and skip Integer.MIN_VALUE, which marks an
 * exercise not yet scored. The localized getters pass their maps to ViewUtils.localized, which
 * returns null for a null or empty map.
 */
package nl.soldetor.pocketpro.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import nl.soldetor.pocketpro.utils.ViewUtils;

/**
 * One training definition with its exercises, read from JSON. trainingId and dateTime are not in
 * the JSON; they come from the training row of a played game.
 */
public class Training implements Parcelable {
    private String uuid;
    private HashMap<String, String> title;
    private HashMap<String, String> explanation;
    private List<Exercise_object> exercises;
    private int trainingId;
    private long dateTime;

    public Training() {
        // Starts with an empty list, so the loops in countCompleted, getTotalScore and
        // getExerciseByUuid run zero times instead of failing on a new instance.
        this.exercises = new ArrayList<Exercise_object>();
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them.
     */
    Training(Parcel in) {
        this.uuid = in.readString();
        // The cast is unchecked. It works because writeToParcel stores these fields as HashMaps
        // through writeSerializable.
        this.title = (HashMap<String, String>) in.readSerializable();
        this.explanation = (HashMap<String, String>) in.readSerializable();
        this.exercises = new ArrayList<Exercise_object>();
        // readTypedList fills an existing list, so the list is created on the line before.
        in.readTypedList(this.exercises, Exercise_object.CREATOR);
        // These two are read after the exercise list because writeToParcel writes them in that
        // order.
        this.trainingId = in.readInt();
        this.dateTime = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uuid);
        dest.writeSerializable(this.title);
        dest.writeSerializable(this.explanation);
        dest.writeTypedList(this.exercises);
        dest.writeInt(this.trainingId);
        dest.writeLong(this.dateTime);
    }

    public String getTrainingUuid() {
        return uuid;
    }

    public List<Exercise_object> getExercises() {
        return exercises;
    }

    /**
     * Returns null when no exercise has this uuid.
     */
    public Exercise_object getExerciseByUuid(String exerciseUuid) {
        for (Exercise_object exercise : exercises) {
            // The exercise's uuid is the receiver of equals, so a null exerciseUuid matches
            // nothing. With duplicate uuids, the first one in list order is returned.
            if (exercise.getUuid().equals(exerciseUuid)) {
                return exercise;
            }
        }
        return null;
    }

    public int getTrainingId() {
        return trainingId;
    }

    public void setTrainingId(int trainingId) {
        this.trainingId = trainingId;
    }

    public long getDateTime() {
        return dateTime;
    }

    public void setDateTime(long dateTime) {
        this.dateTime = dateTime;
    }

    /**
     * Integer.MIN_VALUE marks an exercise with no score yet.
     */
    public int countCompleted() {
        int completed = 0;
        for (Exercise_object exercise : exercises) {
            // Example: scores 3, Integer.MIN_VALUE and 0 give 2, because a score of 0 counts as
            // completed.
            if (exercise.getScore() != Integer.MIN_VALUE) {
                completed++;
            }
        }
        return completed;
    }

    public int getTotalScore() {
        int total = 0;
        for (Exercise_object exercise : exercises) {
            // For the same scores 3, Integer.MIN_VALUE and 0 the total is 3. The sentinel is
            // skipped so its large negative value is never added.
            if (exercise.getScore() != Integer.MIN_VALUE) {
                total += exercise.getScore();
            }
        }
        return total;
    }

    public String getLocaleTrainingExplanation() {
        return ViewUtils.localized(this.explanation);
    }

    public String getLocaleTrainingExplanationTitle() {
        return ViewUtils.localized(this.title);
    }

    /**
     * Used by Parcel readers and by readTypedList in other parcelables to rebuild a Training
     * through the parcel constructor.
     */
    public static final Parcelable.Creator<Training> CREATOR = new Parcelable.Creator<Training>() {
        public Training createFromParcel(Parcel in) {
            return new Training(in);
        }

        public Training[] newArray(int size) {
            return new Training[size];
        }
    };
}
