/*
 * A result row for one exercise: its id, name and number, plus a current and a previous score. The
 * class is also its own Comparator, so any instance can be passed to a sort to put rows in order
 * of exercise number.
 */
package nl.soldetor.pocketpro.model;

import java.util.Comparator;

public class ExerciseResultRow implements Comparator<ExerciseResultRow> {

    private String  exerciseUuid;
    private String  exerciseName;
    private int     exerciseNumber;
    private int     currentScore;
    private int     previousScore;

    public ExerciseResultRow() {}

    /**
     * Only exerciseNumber decides the order: 3 against 7 gives -1, 7 against 3 gives 1, and two
     * rows with the same number give 0 even when their names or scores differ. The values are
     * compared rather than subtracted, so extreme ints cannot overflow into the wrong sign.
     */
    @Override
    public int compare(ExerciseResultRow r1, ExerciseResultRow r2) {

        if (r1 == null)
        {
            if (r2 == null)
            {
                return 0;
            }

            // r2 is not NULL, NULL objects sort first
            return -1;
        }
        else if (r2 == null)
        {
            // r1 is not NULL, NULL objects sort first
            return 1;
        }

        int result = 0;
        if (r1.getExerciseNumber() != r2.getExerciseNumber()) {
            result = r1.getExerciseNumber() < r2.getExerciseNumber() ? -1 : 1;
        }

        // Stays 0 when both numbers are equal, so a stable sort keeps equal rows in the order they
        // came in.
        return result;
    }

    public int getCurrentScore() {
        return currentScore;
    }

    public String getExerciseName() {
        return exerciseName;
    }

    public int getExerciseNumber() {
        return exerciseNumber;
    }

    public String getExerciseUuid() {
        return exerciseUuid;
    }

    public int getPreviousScore() {
        return previousScore;
    }

    public void setCurrentScore(int currentScore) {
        this.currentScore = currentScore;
    }

    public void setExerciseName(String exerciseName) {
        this.exerciseName = exerciseName;
    }

    public void setExerciseNumber(int exerciseNumber) {
        this.exerciseNumber = exerciseNumber;
    }

    public void setExerciseUuid(String exerciseUuid) {
        this.exerciseUuid = exerciseUuid;
    }

    public void setPreviousScore(int previousScore) {
        this.previousScore = previousScore;
    }
}
