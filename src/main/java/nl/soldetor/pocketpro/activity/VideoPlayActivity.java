/*
 * Plays an exercise video passed in through the intent. The screen starts with a thumbnail;
 * tapping it or the play button swaps in the VideoView and sets the video URI. onPrepared then
 * hides the spinner and starts playback, and onCompletion reveals the replay button. Orientation
 * drives a fullscreen mode that hides the toolbar, header, footer and system bars in landscape,
 * and the video container is resized to 16:9 of the display width each time that mode is applied.
 */
package nl.soldetor.pocketpro.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.koushikdutta.ion.Ion;

import nl.soldetor.pocketpro.R;
import nl.soldetor.pocketpro.model.Exercise_object;
import nl.soldetor.pocketpro.model.Trainings;

public class VideoPlayActivity extends BaseActivity
		implements
		MediaPlayer.OnCompletionListener,
		MediaPlayer.OnPreparedListener,
		View.OnClickListener
{
	private static final String ARG_EXERCISE = "extra_exercise";

	private View header;
	private View footer;

	private VideoView videoView;

	private Exercise_object exercise;
	private boolean landscape;
	private ImageView thumbnail;
	private RelativeLayout youtubeThumbnailContainer;
	private ProgressBar loadingProgress;
	private ImageView replayButton;
	private RelativeLayout youtubeContainer;
	private LinearLayout scrollviewYoutubeContainer;
	private Toolbar toolbar;

	/**
	 * Builds the extras bundle onCreate expects: onCreate reads the exercise from the intent
	 * extras under this key.
	 */
	public static Bundle createArguments(final Exercise_object exercise)
	{
		Bundle arguments = new Bundle();

		arguments.putParcelable(ARG_EXERCISE, exercise);

		return arguments;
	}

	/**
	 * Metrics are read now but applied in a post to the view's queue. For example, a 1080 pixel
	 * wide display gives 1080 * 9 / 16 = 607 pixels of height after integer division.
	 */
	private void setVideoAspectHeight(final View view)
	{
		final DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		view.post(new Runnable() {
			@Override
			public void run()
			{
				// 16:9 height for the full display width
				int height = metrics.widthPixels * 9 / 16;

				view.setLayoutParams(new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height));
			}
		});

	}

	/**
	 * Called from onCreate and on each configuration change. It reads the landscape flag, so that
	 * flag must be updated first.
	 */
	private void applyFullscreenState()
	{
		if (landscape) {
			toolbar.setVisibility(View.GONE);
			header.setVisibility(View.GONE);
			footer.setVisibility(View.GONE);

			// Immersive fullscreen hides the status and navigation bars and lets the layout extend
			// underneath them.
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_FULLSCREEN);
		} else {
			toolbar.setVisibility(View.VISIBLE);
			header.setVisibility(View.VISIBLE);
			footer.setVisibility(View.VISIBLE);

			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
		}

		setVideoAspectHeight(youtubeContainer);
	}

	@Override
	public void onClick(final View view)
	{
		switch (view.getId()) {
			case R.id.video_view:
				// Tapping the video restarts it from the beginning.
				videoView.seekTo(0);
				videoView.start();
				break;

			case R.id.thumbnail:
			case R.id.youtube_play_button:
				youtubeThumbnailContainer.setVisibility(View.GONE);
				videoView.setVisibility(View.VISIBLE);
				loadingProgress.setVisibility(View.VISIBLE);
				// Stopping first drops any earlier playback. Setting the URI starts preparation,
				// and onPrepared finishes the start.
				videoView.stopPlayback();
				videoView.setVideoURI(Uri.parse(exercise.videoUrl()));
				break;

			case R.id.replay_button:
				videoView.seekTo(0);
				videoView.start();
				replayButton.setVisibility(View.INVISIBLE);
				break;

			case R.id.button_new_exercise:
				// Starts the short training in a new TrainingActivity, passing along this
				// exercise's number.
				Intent intent = new Intent(this, TrainingActivity.class);
				intent.putExtras(TrainingActivity.createArguments(Trainings.getShortTraining(getApplicationContext()),
								exercise.getExerciseNumber(), true)
				);
				startActivity(intent);
				break;
		}
	}

	@Override
	public void onCompletion(final MediaPlayer mp)
	{
		replayButton.setVisibility(View.VISIBLE);
	}

	@Override
	public void onConfigurationChanged(final Configuration newconfig)
	{
		super.onConfigurationChanged(newconfig);
		// The flag is set before applyFullscreenState, which reads it.
		landscape = newconfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
		applyFullscreenState();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.video_play_layout);

		toolbar = getToolbar();
		// The layout must contain a toolbar view, or getToolbar returns null here.
		toolbar.setNavigationIcon(R.drawable.button_back);

		// Initialize member data
		exercise = getIntent().getParcelableExtra(ARG_EXERCISE);

		TextView textView = (TextView) findViewById(R.id.header_videos);
		textView.setText(exercise.getLocaleExerciseName());

		header = findViewById(R.id.header);
		footer = findViewById(R.id.footer);

		videoView = (VideoView) findViewById(R.id.video_view);

		final Button button = (Button) findViewById(R.id.button_new_exercise);
		button.setOnClickListener(this);

		thumbnail = (ImageView) findViewById(R.id.thumbnail);
		thumbnail.setOnClickListener(this);

		youtubeContainer = (RelativeLayout) findViewById(R.id.youtube_container);
		scrollviewYoutubeContainer = (LinearLayout) findViewById(R.id.scrollview_youtube_container);

		loadingProgress = (ProgressBar) findViewById(R.id.loading_movie_progress);
		replayButton = (ImageView) findViewById(R.id.replay_button);
		replayButton.setOnClickListener(this);

		videoView = (VideoView) findViewById(R.id.video_view);
		videoView.setOnClickListener(this);

		videoView.setOnCompletionListener(this);
		videoView.setOnPreparedListener(this);

		youtubeThumbnailContainer = (RelativeLayout) findViewById(R.id.youtube_thumbnail_container);

		findViewById(R.id.youtube_play_button).setOnClickListener(this);

		// Without a video id the whole video container is hidden. Otherwise Ion loads the
		// thumbnail into the image view and shows the placeholder until it arrives.
		if (exercise.getVideoId() != null) {
			Ion.with(thumbnail)
					.placeholder(R.drawable.placeholder_video)
					.load(exercise.videoThumnailUrl());
		} else {
			youtubeContainer.setVisibility(View.GONE);
		}

		// The initial orientation comes from the current configuration, since
		// onConfigurationChanged only reports later changes.
		landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

		applyFullscreenState();
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item)
	{
		boolean handled;

		switch (item.getItemId()) {
			// Here the toolbar arrow navigates up to the declared parent activity rather than
			// acting as back, as it does in BaseActivity.
			case android.R.id.home:
				NavUtils.navigateUpFromSameTask(this);
				handled = true;
				break;

			default:
				handled = super.onOptionsItemSelected(item);
				break;
		}

		return handled;
	}

	@Override
	public void onPrepared(MediaPlayer player)
	{
		// Playback starts only once the media is prepared. Hiding the replay button here clears it
		// if it was still showing from an earlier completion.
		loadingProgress.setVisibility(View.GONE);
		player.start();
		replayButton.setVisibility(View.GONE);
	}

}
