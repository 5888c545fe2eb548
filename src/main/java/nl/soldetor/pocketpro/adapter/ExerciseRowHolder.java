/*
 * Holds the views of one exercise result row: title, score, change.
 */
package nl.soldetor.pocketpro.adapter;

import android.view.View;
import android.widget.TextView;

class ExerciseRowHolder {
    TextView exerciseName;
    TextView currentScore;
    TextView scoreDiff;
    View scoreDiffContainer;
}
