/*
 * Binds a list of exercises to rows that show each exercise's title, its latest score and the
 * change from the score before it. The change carries a sign and a background drawable that tells
 * a gain or tie apart from a loss.
 */
package nl.soldetor.pocketpro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.List;

import nl.soldetor.pocketpro.R;
import nl.soldetor.pocketpro.model.ExerciseSelectionList;
import nl.soldetor.pocketpro.utils.ViewUtils;

public class ExerciseResultsAdapter extends ArrayAdapter<ExerciseSelectionList> {
    private Context context;

    private static SimpleDateFormat dateFormat;
    public ExerciseResultsAdapter(Context context, List<ExerciseSelectionList> exerciseData) {
        // The row layout id is handed to ArrayAdapter, but getView inflates the row itself.
        super(context, R.layout.exercise_result_list_row, exerciseData);
        this.context = context;
        dateFormat = new SimpleDateFormat("dd/MM");
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no recycled view is offered; the view lookups below run on
        // every call.
        if(convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.exercise_result_list_row, parent, false);
        }

        ExerciseRowHolder exerciseRowHolder = new ExerciseRowHolder();
        exerciseRowHolder.exerciseName = (TextView) convertView.findViewById(R.id.exercise_name);
        exerciseRowHolder.currentScore = (TextView) convertView.findViewById(R.id.current_score);
        exerciseRowHolder.scoreDiff = (TextView) convertView.findViewById(R.id.previous_score);
        exerciseRowHolder.scoreDiffContainer = convertView.findViewById(R.id.previous_score_container);

        ExerciseSelectionList exerciseData = getItem(position);

        exerciseRowHolder.exerciseName.setText(exerciseData.getExerciseTitle());

        // Index 0 of the results is shown as the current score and index 1 as the previous one.
        // A recycled row is cleared first, so missing results show empty.
        exerciseRowHolder.currentScore.setText("");
        exerciseRowHolder.scoreDiff.setText("");
        ViewUtils.setBackground(exerciseRowHolder.scoreDiffContainer, null);
        // An exercise with no results shows only its title.
        if (exerciseData.getResults().size() > 0) {
            int currentScore = exerciseData.getResults().get(0).getScore();

            exerciseRowHolder.currentScore.setText(String.valueOf(currentScore));

            if (exerciseData.getResults().size() > 1) {
                int previousScore = exerciseData.getResults().get(1).getScore();

                // A positive or zero difference gets a plus sign and the positive background,
                // while a negative one keeps its own minus sign. Example: 42 after 38 shows +4, 35
                // after 38 shows -3, and 38 after 38 shows +0.
                int scoreDiff = currentScore - previousScore;
                if (scoreDiff >= 0) {
                    ViewUtils.setBackground(exerciseRowHolder.scoreDiffContainer, context.getResources().getDrawable(R.drawable.exercise_score_background_postive));

                    exerciseRowHolder.scoreDiff.setText("+"+String.valueOf(scoreDiff));
                } else {
                    ViewUtils.setBackground(exerciseRowHolder.scoreDiffContainer, context.getResources().getDrawable(R.drawable.exercise_score_background_negative));

                    exerciseRowHolder.scoreDiff.setText(String.valueOf(scoreDiff));
                }
            }
        }


        return convertView;
    }
}
