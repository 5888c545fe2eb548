/*
 * Package-private holder for a video row's thumbnail, number and name views, filled by
 * ExerciseVideoAdapter.
 */
package nl.soldetor.pocketpro.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class VideoRowHolder {
    ImageView thumbnail;
    TextView exerciseNumber;
    TextView exerciseName;
}
