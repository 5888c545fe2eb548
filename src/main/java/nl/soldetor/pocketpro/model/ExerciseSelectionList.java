/*
 * Groups the past results of one exercise under its uuid and title, together with a maximum
 * possible score. The results list is kept by reference, so later changes to the caller's list
 * show up here too.
 */
package nl.soldetor.pocketpro.model;

import java.util.ArrayList;
import java.util.List;

public class ExerciseSelectionList {

    private String                              uuid;
    private String                              exerciseTitle;
    /**
     * No constructor sets this, so it is 0 until setMaxPossibleScore is called.
     */
    private int                                 maxPossibleScore;
    private List<ExerciseSelectionListResult>   results;

    public ExerciseSelectionList(String uuid, String exerciseTitle) {
        this.uuid = uuid;
        this.exerciseTitle = exerciseTitle;
        this.results = new ArrayList<ExerciseSelectionListResult>();
    }

    /**
     * The empty list made by the two-argument constructor is replaced by the given list as is, so
     * passing null leaves results null.
     */
    public ExerciseSelectionList(String uuid, String exerciseTitle, List<ExerciseSelectionListResult> results) {
        this(uuid, exerciseTitle);
        this.results = results;
    }

    public String getExerciseTitle() {
        return exerciseTitle;
    }

    public int getMaxPossibleScore() {
        return maxPossibleScore;
    }

    public List<ExerciseSelectionListResult> getResults() {
        return results;
    }

    public String getUuid() {
        return uuid;
    }

    public void setExerciseTitle(String exerciseTitle) {
        this.exerciseTitle = exerciseTitle;
    }

    public void setMaxPossibleScore(int maxPossibleScore) {
        this.maxPossibleScore = maxPossibleScore;
    }

    public void setResults(List<ExerciseSelectionListResult> results) {
        this.results = results;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
