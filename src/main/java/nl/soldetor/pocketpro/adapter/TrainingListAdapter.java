/*
 * Lists trainings. Each row shows the date as "dd MMM" and the time as "HH:mm", both in the
 * default locale and time zone. It also shows a "completed of total" exercise count and one
 * coloured dot per exercise. A dot is red when the exercise score is Integer.MIN_VALUE and green
 * otherwise. All dots share one LayoutParams built once in the constructor. Rows are recycled, so
 * each bind clears and rebuilds the dots.
 */
package nl.soldetor.pocketpro.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import nl.soldetor.pocketpro.R;
import nl.soldetor.pocketpro.model.Exercise_object;
import nl.soldetor.pocketpro.model.Training;
import nl.soldetor.pocketpro.utils.ViewUtils;

public class TrainingListAdapter extends ArrayAdapter<Training> {
    private Context context;
    /**
     * Static formatters are shared by all instances. For example, a training on the fifth of March
     * prints as "05 Mar" in an English locale.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM");
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    /**
     * Shared by every dot this adapter creates, so a change to it would affect all rows.
     */
    private LinearLayout.LayoutParams indicatorParams;

    public TrainingListAdapter(Context context, List<Training> games) {
        super(context, R.layout.game_list_row, games);
        this.context = context;
        initLayoutParams();
    }

    private void initLayoutParams() {
        // At density 1.5, the 12dp dot becomes 18px and the 4dp margin becomes 6px on each side.
        int dotSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
            context.getResources().getDisplayMetrics());
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
            context.getResources().getDisplayMetrics());
        indicatorParams = new LinearLayout.LayoutParams(dotSize, dotSize);
        indicatorParams.setMargins(margin, margin, margin, margin);
    }

    private RelativeLayout createGreenIndicator() {
        // Each call creates a new view, because one view cannot be added to two rows.
        Drawable circleDrawable = context.getResources().getDrawable(R.drawable.circle_green_light);
        RelativeLayout circle = new RelativeLayout(context);
        ViewUtils.setBackground(circle, circleDrawable);
        circle.setLayoutParams(indicatorParams);
        return circle;
    }

    private RelativeLayout createRedIndicator() {
        Drawable circleDrawable = context.getResources().getDrawable(R.drawable.circle_red_light);
        RelativeLayout circle = new RelativeLayout(context);
        ViewUtils.setBackground(circle, circleDrawable);
        circle.setLayoutParams(indicatorParams);
        return circle;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        TrainingRowHolder holder = new TrainingRowHolder();

        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.game_list_row, parent, false);
        }

        holder.unfinishedContainer = row.findViewById(R.id.unfinished_container);

        holder.indicatorsContainer = (LinearLayout) row.findViewById(R.id.training_progress_indicators_container);
        holder.countView = (TextView) row.findViewById(R.id.training_progress_count);
        holder.dateView = (TextView) row.findViewById(R.id.training_date);
        holder.timeView = (TextView) row.findViewById(R.id.training_time);



        Training training = getItem(position);
        // Passed to Date as epoch milliseconds, so the value must be in milliseconds, not seconds.
        long trainingTime = training.getDateTime();

        holder.dateView.setText(dateFormat.format(new Date(trainingTime)));
        holder.timeView.setText(timeFormat.format(new Date(trainingTime)));
        // Completed and total counts go in as strings. For example, 3 of 5 fills the
        // header_exercises_completed format with "3" and "5".
        holder.countView.setText(
            context.getString(R.string.header_exercises_completed, String.valueOf(training.countCompleted()), String.valueOf(training.getExercises().size())));

        // One dot per exercise: red when it has no score yet, green otherwise
        holder.indicatorsContainer.removeAllViews();
        // The dot count always equals the exercise count. For example, five exercises with two
        // unscored give three green and two red dots.
        for (Exercise_object exercise : training.getExercises()) {
            if (exercise.getScore() == Integer.MIN_VALUE) {
                holder.indicatorsContainer.addView(createRedIndicator());
            } else {
                holder.indicatorsContainer.addView(createGreenIndicator());
            }
        }

        return row;
    }
}
