/*
 * Builds a list of the short game training's exercises that carry a video id, and opens
 * VideoPlayActivity for the tapped one. The rows and the clicks share one list. The adapter holds
 * only the filtered exercises, and onItemClick takes the exercise back from the list by position.
 */
package nl.soldetor.pocketpro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import nl.soldetor.pocketpro.R;
import nl.soldetor.pocketpro.adapter.ExerciseVideoAdapter;
import nl.soldetor.pocketpro.model.Exercise_object;
import nl.soldetor.pocketpro.model.Trainings;

/**
 * Lists the instruction videos: the short game exercises that have one. A row opens
 * VideoPlayActivity, whose declared parent this is.
 */
public class VideoListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_video_list);
        getToolbar().setNavigationIcon(R.drawable.button_back);

        // VideoPlayActivity starts the short game training, so only its exercises are listed.
        List<Exercise_object> exercises = new ArrayList<>();
        for (Exercise_object exercise : Trainings.getShortTraining(this).getExercises()) {
            // Exercises with a null video id are skipped, so the list is empty when none has one.
            if (exercise.getVideoId() != null) {
                exercises.add(exercise);
            }
        }
        ListView list = (ListView) findViewById(R.id.screen_video_list);
        list.setAdapter(new ExerciseVideoAdapter(this, 0, exercises));
        list.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, VideoPlayActivity.class);
        // getItemAtPosition returns the adapter's item, cast here to Exercise_object. The extras
        // come from VideoPlayActivity.createArguments.
        intent.putExtras(VideoPlayActivity.createArguments((Exercise_object) parent.getItemAtPosition(position)));
        startActivity(intent);
    }
}
