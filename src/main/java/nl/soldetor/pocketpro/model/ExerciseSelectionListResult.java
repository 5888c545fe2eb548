/*
 * One stored result of an exercise: a score and a dateTime long, both set at construction and
 * changeable through setters.
 */
package nl.soldetor.pocketpro.model;

public class ExerciseSelectionListResult {
    private int score;
    private long dateTime;

    public ExerciseSelectionListResult(int score, long dateTime) {
        this.score = score;
        this.dateTime = dateTime;
    }

    public long getDateTime() {
        return dateTime;
    }

    public int getScore() {
        return score;
    }

    public void setDateTime(long dateTime) {
        this.dateTime = dateTime;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
