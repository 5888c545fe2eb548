/*
 * Holds a date value stored as a long and a list of ExerciseResultRow, both set and read through
 * plain accessors with no checks. The setter keeps the list reference it is given.
 */
package nl.soldetor.pocketpro.model;

import java.util.List;

public class TrainingResultLoaderResult {

    private long currentTrainingDate;

    private List<ExerciseResultRow> trainingResults;

    public long getCurrentTrainingDate() {
        return currentTrainingDate;
    }

    public List<ExerciseResultRow> getTrainingResults() {
        return trainingResults;
    }

    public void setCurrentTrainingDate(long currentTrainingDate) {
        this.currentTrainingDate = currentTrainingDate;
    }

    public void setTrainingResults(List<ExerciseResultRow> trainingResults) {
        this.trainingResults = trainingResults;
    }
}
