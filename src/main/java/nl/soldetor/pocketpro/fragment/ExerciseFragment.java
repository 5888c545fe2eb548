/*
 * Page showing one exercise of a training: number, title, goal, instructions, positive and
 * negative points, recommended club, a progress indicator for the whole training, a score wheel
 * and an optional video. onCreateView looks up the views, then onActivityCreated reads the
 * exercise and training from the argument keys written by createArguments and fills them. The
 * score wheel writes the chosen score straight into the exercise object, with Integer.MIN_VALUE
 * meaning no score. In landscape the video container leaves the scroll view for the main layout
 * and the system bars are hidden; turning back to portrait restores both. The host activity must
 * implement PositionListener, which receives the next button.
 */
package nl.soldetor.pocketpro.fragment;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.VideoView;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.OnWheelChangedListener;
import antistatic.spinnerwheel.adapters.ArrayWheelAdapter;

import com.koushikdutta.ion.Ion;

import nl.soldetor.pocketpro.R;
import nl.soldetor.pocketpro.activity.BaseActivity;
import nl.soldetor.pocketpro.adapter.PointsIndicatorAdapter;
import nl.soldetor.pocketpro.adapter.ProgressIndicatorAdapter;
import nl.soldetor.pocketpro.f.PositionListener;
import nl.soldetor.pocketpro.f.Reloadable;
import nl.soldetor.pocketpro.model.Exercise_object;
import nl.soldetor.pocketpro.model.Training;

public class ExerciseFragment extends BaseFragment implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, View.OnClickListener, Reloadable {
    /**
     * Exercise read from the arguments; the score wheel updates its score in place.
     */
    Exercise_object exercise;
    private Training training;
    private TextView exerciseNumberTotalView;
    private TextView exerciseNumberView;
    private TextView titleView;
    private TextView goalView;
    private TextView negativePointsInstructionView;
    private Button nextButton;
    private LinearLayout progressIndicator;
    private TextView recommendedClubView;
    private LinearLayout positivePointsList;
    private LinearLayout negativePointsList;
    private View recommendedClubContainer;
    private TextView instructionsView;
    private ImageView thumbnailView;

    // Resizes the view to a 16:9 aspect ratio once it has been laid out
    private void postResize(final View view) {
        // Posting defers the measurement until after layout, when getWidth returns the real width;
        // a view 1080 px wide gets height 1080 * 9 / 16 = 607 with integer division.
        view.post(new Runnable() {
            @Override
            public void run() {
                int width = view.getWidth();
                int height = width * 9 / 16;
                view.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            }
        });
    }

    /**
     * These keys must match the ones onActivityCreated reads back.
     */
    public static Bundle createArguments(Exercise_object exercise, int exercisesTotal, Training training) {
        Bundle arguments = new Bundle();
        arguments.putParcelable("Exercise", exercise);
        arguments.putParcelable("Training", training);
        arguments.putInt("Total_exercises", exercisesTotal);
        return arguments;
    }

    private TextView whatScoreView;
    private AbstractWheel scoreWheel;

    private LinearLayout scrollYoutubeContainer;

    private RelativeLayout youtubeContainer;

    private RelativeLayout youtubeThumbnailContainer;

    private ProgressBar loadingProgress;

    private VideoView videoView;
    
    private PositionListener navigationListener;

    private ProgressIndicatorAdapter progressAdapter;
    ArrayWheelAdapter<String> scoreAdapter;

    private RelativeLayout mainLayout;

    private ScrollView scrollView;

    private View headerView;
    
    private boolean landscape;

    private BaseActivity hostActivity;

    private Toolbar toolbar;


    /**
     * Builds the score wheel options: "-" for no score, followed by 0 up to the goal.
     */
    private String[] buildScoreOptions(int goal) {
        // Two extra slots: index 0 holds "-" and indices 1 to goal+1 hold the scores 0 to goal, so
        // a goal of 3 gives [-, 0, 1, 2, 3].
        String[] options = new String[goal + 2];

        options[0] = "-";

        for(int i=1; i <= goal+1; i++){
            options[i] = String.valueOf(i-1);
        }
        return options;
    }

    private void setupScoreWheel() {
        scoreAdapter = new ArrayWheelAdapter<>(getActivity(), buildScoreOptions(exercise.getGoal()));
        scoreAdapter.setItemResource(R.layout.wheel_text_centered);
        scoreAdapter.setItemTextResource(R.id.text);
        scoreAdapter.setTextTypeface(Typeface.create("sans-serif-condensed", Typeface.NORMAL));
        scoreAdapter.setTextColor(0xFF555555);
        scoreWheel.setViewAdapter(scoreAdapter);
        scoreWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
                // The wheel index is mapped back through the adapter text: "-" stores
                // Integer.MIN_VALUE as the no-score marker, and any other item is parsed as its
                // number.
                String value = scoreAdapter.getItemText(newValue).toString();
                if ("-".equals(value)) {
                    exercise.setScore(Integer.MIN_VALUE);
                } else {
                    int score = Integer.valueOf(value);
                    exercise.setScore(score);
                }
            }
        });
        // The initial position inverts that mapping: a score of 2 sits at item 3 because item 0 is
        // "-".
        if(exercise.getScore() == Integer.MIN_VALUE) {
            scoreWheel.setCurrentItem(0);
        } else {
            scoreWheel.setCurrentItem(exercise.getScore() + 1);
        }
    }

    private void updateFullscreen() {
        // Exercises without a video never move the container or change the system UI.
        if(exercise.getVideoId() == null) return;
        if(landscape) {
            // The container is removed from both possible parents before it is added, since a view
            // that still has a parent cannot be added again; removeView on a parent that does not
            // hold it changes nothing.
            scrollYoutubeContainer.removeView(youtubeContainer);
            youtubeContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            mainLayout.removeView(youtubeContainer);
            mainLayout.addView(youtubeContainer);
            toolbar.setVisibility(View.GONE);
            headerView.setVisibility(View.GONE);
            scrollView.setVisibility(View.GONE);
            nextButton.setVisibility(View.GONE);
            // Immersive full screen hides the status and navigation bars while the video fills the
            // screen; the portrait branch restores them with SYSTEM_UI_FLAG_VISIBLE.
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE);
        } else {
            mainLayout.removeView(youtubeContainer);
            youtubeContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            scrollYoutubeContainer.removeView(youtubeContainer);
            scrollYoutubeContainer.addView(youtubeContainer);
            toolbar.setVisibility(View.VISIBLE);
            headerView.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.VISIBLE);
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
        // Both video views are resized to 16:9 after the move, because their width changes with
        // the new container.
        postResize(thumbnailView);
        postResize(videoView);
    }
    
    void showExercise(Exercise_object exercise, int exercisesTotal) {
        exerciseNumberTotalView.setText(String.valueOf(exercisesTotal));
        exerciseNumberView.setText(String.valueOf(exercise.getExerciseNumber()));
        titleView.setText(exercise.getLocaleExerciseName());
        goalView.setText(getString(R.string.header_goal, String.valueOf(exercise.getShots())));
        instructionsView.setText(exercise.getLocaleExerciseInstruction());
        whatScoreView.setText(getString(R.string.question_score, String.valueOf(exercise.getShots())));
    }

    @Override
    public void reload() {
        // Redraws the training-wide progress indicator; it is called at the end of
        // onActivityCreated and through the Reloadable interface.
        progressAdapter.fillLayout(progressIndicator);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        hostActivity = (BaseActivity) getActivity();

        toolbar = hostActivity.getToolbar();
        toolbar.setNavigationIcon(R.drawable.button_back);
        Bundle arguments = getArguments();
        exercise = arguments.getParcelable("Exercise");

        training = arguments.getParcelable("Training");

        // Position of this exercise in the training's list, found with indexOf, marks the current
        // step in the progress indicator.
        int index = training.getExercises().indexOf(exercise);

        progressAdapter = new ProgressIndicatorAdapter(getActivity(), training.getExercises(), index);
        progressAdapter.fillLayout(progressIndicator);

        // When the exercise number equals the number of exercises, the next button is relabelled
        // to lead to the result.
        if(exercise.getExerciseNumber() == training.getExercises().size()) {
            nextButton.setText(R.string.button_result);
        }

        PointsIndicatorAdapter positivePointsIndicatorAdapter = new PointsIndicatorAdapter(getActivity(), exercise.getPositivePoints());
        PointsIndicatorAdapter negativePointsIndicatorAdapter = new PointsIndicatorAdapter(getActivity(), exercise.getNegativePoints());
        positivePointsIndicatorAdapter.populateLayout(positivePointsList);
        negativePointsIndicatorAdapter.populateLayout(negativePointsList);

        // With no negative points, both their instruction text and their list are hidden.
        if(negativePointsIndicatorAdapter.getCount() < 1) {
            negativePointsInstructionView.setVisibility(View.GONE);
            negativePointsList.setVisibility(View.GONE);
        } else {
            negativePointsInstructionView.setVisibility(View.VISIBLE);
            negativePointsList.setVisibility(View.VISIBLE);
        }

        setupScoreWheel();

        if(exercise.getLocaleRecommendedClub() == null) {
            recommendedClubContainer.setVisibility(View.GONE);
        } else {
            recommendedClubView.setText(exercise.getLocaleRecommendedClub());
            recommendedClubContainer.setVisibility(View.VISIBLE);
        }
        if(exercise.getVideoId() != null) {
            // For video exercises the thumbnail loads asynchronously behind a placeholder;
            // otherwise the whole video container is hidden.
            Ion.with(thumbnailView).placeholder(R.drawable.placeholder_video).load(exercise.videoThumnailUrl());
        } else {
            youtubeContainer.setVisibility(View.GONE);
        }
        showExercise(exercise, training.getExercises().size());
        reload();
        // The starting orientation is read here because onConfigurationChanged fires only on later
        // changes, and only when the activity handles configuration changes itself.
        landscape = getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        updateFullscreen();
    }
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Fails fast on attach, with a message naming the activity, when the host does not
            // implement PositionListener.
            navigationListener = (PositionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement " + PositionListener.class.getName());
        }
    }
    
    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.next_button: {
                // Next hands control to the host through onDismissed.
                navigationListener.onDismissed();
                break;
            }
            case R.id.video_view: {
                // Tapping the playing video restarts it from the beginning.
                videoView.seekTo(0);
                videoView.start();
                break;
            }
            case R.id.thumbnail: 
            case R.id.youtube_play_button: {
                // Thumbnail or play button swaps in the VideoView with a loading spinner and sets
                // its URI; playback itself starts in onPrepared.
                youtubeThumbnailContainer.setVisibility(View.GONE);
                videoView.setVisibility(View.VISIBLE);
                loadingProgress.setVisibility(View.VISIBLE);
                videoView.setVideoURI(Uri.parse(exercise.videoUrl()));
                break;
            }
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Resetting the player and showing the thumbnail container again returns the page to its
        // state before playing.
        mp.reset();
        youtubeThumbnailContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        landscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        updateFullscreen();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.exercise_layout, container, false);
        
        exerciseNumberTotalView = (TextView) view.findViewById(R.id.exercise_number_total);
        exerciseNumberView = (TextView) view.findViewById(R.id.exercise_number);
        titleView = (TextView) view.findViewById(R.id.exercise_title);
        goalView = (TextView) view.findViewById(R.id.exercise_goal);
        nextButton = (Button) view.findViewById(R.id.next_button);
        nextButton.setOnClickListener(this);
        progressIndicator = (LinearLayout) view.findViewById(R.id.training_progress_indicator);
        instructionsView = (TextView) view.findViewById(R.id.exercise_instructions);
        scrollView = (ScrollView) view.findViewById(R.id.scrollview);
        scrollView.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                // ignore drag events on the scroll view
                return false;
            }
        });
        headerView = view.findViewById(R.id.header);
        mainLayout = (RelativeLayout) view.findViewById(R.id.exercise_main_layout);
        // youtube player here
        youtubeContainer = (RelativeLayout) view.findViewById(R.id.youtube_container);
        // The scroll view's own container is the portrait parent of the video container, and
        // mainLayout is its landscape parent.
        scrollYoutubeContainer = (LinearLayout) view.findViewById(R.id.scrollview_youtube_container);
        positivePointsList = (LinearLayout) view.findViewById(R.id.positive_points_list);
        negativePointsList = (LinearLayout) view.findViewById(R.id.negative_points_list);
        scoreWheel = (AbstractWheel) view.findViewById(R.id.score_wheel);
        recommendedClubView = (TextView) view.findViewById(R.id.recommended_club);
        negativePointsInstructionView = (TextView) view.findViewById(R.id.exercise_negative_points_instruction);
        recommendedClubContainer = view.findViewById(R.id.recommended_club_container);
        whatScoreView = (TextView) view.findViewById(R.id.what_score);
        thumbnailView = (ImageView) view.findViewById(R.id.thumbnail);
        loadingProgress = (ProgressBar) view.findViewById(R.id.loading_movie_progress);
        videoView = (VideoView) view.findViewById(R.id.video_view);
        videoView.setOnClickListener(this);
        videoView.setOnCompletionListener(this);
        videoView.setOnPreparedListener(this);
        youtubeThumbnailContainer = (RelativeLayout) view.findViewById(R.id.youtube_thumbnail_container);
        view.findViewById(R.id.youtube_play_button).setOnClickListener(this);
        
        return view;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Once the video is prepared, the spinner and thumbnail are hidden and playback starts.
        loadingProgress.setVisibility(View.GONE);
        youtubeThumbnailContainer.setVisibility(View.GONE);
        mp.start();
    }

    @Override
    public void setUserVisibleHint (boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Leaving the page stops the video and brings back the thumbnail; the null checks cover
        // hints that arrive before onCreateView has found the views.
        if(!isVisibleToUser && videoView != null) {
            videoView.stopPlayback();
            if(youtubeThumbnailContainer != null) {
                youtubeThumbnailContainer.setVisibility(View.VISIBLE);
            }
        }
    }
}
