/*
 * Fills each video row with an asynchronously loaded thumbnail, the exercise number formatted
 * through the row_round string, and the localized exercise name. Rows are recycled, and every view
 * is rebound on each call.
 */
package nl.soldetor.pocketpro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.koushikdutta.ion.Ion;

import java.util.List;

import nl.soldetor.pocketpro.R;
import nl.soldetor.pocketpro.model.Exercise_object;

/**
 * One row per exercise video, showing a thumbnail, the exercise number and the localized name.
 */
public class ExerciseVideoAdapter extends ArrayAdapter<Exercise_object> {

    public ExerciseVideoAdapter(Context context, int textViewResourceId,
                                List<Exercise_object> objects) {
        super(context, R.layout.video_list_item, objects);
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // getItem reads from the list passed to the constructor, which the ArrayAdapter holds.
        final Exercise_object exercise = getItem(position);
        VideoRowHolder holder = new VideoRowHolder();
        View row = view;
        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.video_list_item, parent, false);
        }

        // The Ion load is started again on every bind. A recycled row is therefore pointed at the
        // current exercise's thumbnail and shows the placeholder until that image arrives.
        holder.thumbnail = (ImageView) row.findViewById(R.id.video_thumbnail);
        // Load the thumbnail into the image view, showing a placeholder until it is available
        Ion.with(holder.thumbnail).placeholder(R.drawable.placeholder_video).load(exercise.videoThumnailUrl());

        holder.exerciseNumber = (TextView)row.findViewById(R.id.round_number);
        holder.exerciseName = (TextView)row.findViewById(R.id.round_name);

        // row_round is a format string that takes the exercise number as its argument.
        holder.exerciseNumber.setText(getContext().getString(R.string.row_round, exercise.getExerciseNumber()));
        holder.exerciseName.setText(exercise.getLocaleExerciseName());
        // The holder is stored as the row's tag, but getView looks the views up again rather than
        // reading it back.
        row.setTag(holder);
        return row;
    }
}
