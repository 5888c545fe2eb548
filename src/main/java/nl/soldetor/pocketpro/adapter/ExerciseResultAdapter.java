/*
 * Binds ExerciseResultRow items to rows showing the exercise name, the previous score and the
 * current score. A score of Integer.MIN_VALUE means no score and is shown as "-". Rows alternate
 * between two background drawables by position.
 */
package nl.soldetor.pocketpro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import nl.soldetor.pocketpro.R;
import nl.soldetor.pocketpro.model.ExerciseResultRow;
import nl.soldetor.pocketpro.utils.ViewUtils;

public class ExerciseResultAdapter extends ArrayAdapter<ExerciseResultRow> {

    private Context context;

    public ExerciseResultAdapter(Context context, List<ExerciseResultRow> rows) {
        super(context, R.layout.result_list_row, rows);
        this.context = context;
    }

    /**
     * Integer.MIN_VALUE marks a missing score. For example, MIN_VALUE gives "-" while 42 gives
     * "42".
     */
    private String formatScore(int score) {
        if (score == Integer.MIN_VALUE) {
            return "-";
        } else {
            return String.valueOf(score);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // A new holder is filled on every call, even for recycled rows, so the views are looked up
        // each time.
        TripleTextHolder exerciseResultHolder = new TripleTextHolder();

        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.result_list_row, parent, false);
        }

        exerciseResultHolder.labelView = (TextView) row.findViewById(R.id.exercise_title);
        // exercise_last_time receives the previous score and exercise_this_time the current one.
        exerciseResultHolder.valueView = (TextView) row.findViewById(R.id.exercise_last_time);
        exerciseResultHolder.detailView = (TextView) row.findViewById(R.id.exercise_this_time);

        ExerciseResultRow resultRow = getItem(position);
        exerciseResultHolder.labelView.setText(resultRow.getExerciseName());
        exerciseResultHolder.valueView.setText(formatScore(resultRow.getPreviousScore()));
        exerciseResultHolder.detailView.setText(formatScore(resultRow.getCurrentScore()));

        // Even positions (0, 2, 4…) get the reversed drawable and odd ones the normal one. Both
        // branches set a background, so a recycled row never keeps the stripe of its old position.
        if (position % 2 == 0) {
            ViewUtils.setBackground(row, context.getResources().getDrawable(R.drawable.list_item_reversed));
        } else {
            ViewUtils.setBackground(row, context.getResources().getDrawable(R.drawable.list_item));
        }
        row.setTag(exerciseResultHolder);

        return row;
    }
}
