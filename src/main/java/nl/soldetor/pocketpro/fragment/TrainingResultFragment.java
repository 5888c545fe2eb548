/*
 * Shows the outcome of a finished training: a header with date, total, completed count and a
 * progress strip, a list of exercise results, and a footer with this time's and last time's totals
 * and three buttons. onCreateView builds the views, and onActivityCreated reads the Training
 * argument and calls reload. reload fills the totals from the training and restarts loader 0,
 * whose result arrives through onLoadFinished into showResults. showResults then fills the date,
 * the list and the previous total. Row taps go to the host as a position change, and the buttons
 * start other activities.
 */
package nl.soldetor.pocketpro.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import nl.soldetor.pocketpro.R;
import nl.soldetor.pocketpro.adapter.ExerciseResultAdapter;
import nl.soldetor.pocketpro.adapter.ProgressIndicatorAdapter;
import nl.soldetor.pocketpro.activity.MainActivity;
import nl.soldetor.pocketpro.activity.TrainingActivity;
import nl.soldetor.pocketpro.activity.TrainingSelectionActivity;
import nl.soldetor.pocketpro.f.PositionListener;
import nl.soldetor.pocketpro.f.Reloadable;
import nl.soldetor.pocketpro.loader.TrainingResultLoader;
import nl.soldetor.pocketpro.model.ExerciseResultRow;
import nl.soldetor.pocketpro.model.Training;
import nl.soldetor.pocketpro.model.TrainingResultLoaderResult;
import nl.soldetor.pocketpro.model.Trainings;

public class TrainingResultFragment extends BaseFragment implements
	LoaderManager.LoaderCallbacks, View.OnClickListener, Reloadable	{

	
	/**
	 * Formats the day, short month name and 24-hour time in the default locale at class load.
	 */
	private final static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd MMM HH:mm");
	
	private ListView resultsList;
	private TextView dateView;
	/**
	 * Set in onActivityCreated and used as the context for the loader and for building new
	 * trainings in onClick.
	 */
	private Activity activity;
	private Training training;
	private TextView totalResultView;
	private TextView totalThisTimeView;
	private TextView totalLastTimeView;
	private TextView exercisesCompletedView;
	private LinearLayout progressIndicator;
	private ProgressIndicatorAdapter progressAdapter;
	/**
	 * The host activity, set in onAttach, which receives list row clicks as positions.
	 */
	PositionListener navigator;
	
	public static Bundle createArguments(Training training)
	{
		Bundle result = new Bundle();
		// The key "Training", with a capital T, must match the read in onActivityCreated.
		result.putParcelable("Training", training);
		return result;
	}
	
	
	/**
	 * Fills the data that comes from the loader: the date from getCurrentTrainingDate as epoch
	 * milliseconds, a new adapter over the result rows, and last time's total. That total is the
	 * sum of each row's previous score, so rows with 3, 5 and 0 give 8.
	 */
	public void showResults(Loader<TrainingResultLoaderResult> loader, TrainingResultLoaderResult loaderResult)	{
		
		dateView.setText(DATE_FORMAT.format(new Date(loaderResult.getCurrentTrainingDate())));
				
		ExerciseResultAdapter adapter = new ExerciseResultAdapter(getActivity(), loaderResult.getTrainingResults());
		resultsList.setAdapter(adapter);
		
		int totalLastTime = 0;
		for (ExerciseResultRow finishedExercise : loaderResult.getTrainingResults())
		{
			totalLastTime += finishedExercise.getPreviousScore();
		}
		totalLastTimeView.setText(String.valueOf(totalLastTime));
	}


	/**
	 * Refreshes what comes from the training object itself, writing the same total to the header
	 * and to the footer's this-time field. It then restarts loader 0 so the results are read
	 * again.
	 */
	@Override
	public void reload()
	{
		int totalScore = training.getTotalScore();
		progressAdapter.fillLayout(progressIndicator);		
		// For example, 3 of 5 exercises completed passes "3" and "5" into the
		// header_exercises_completed format.
		exercisesCompletedView.setText(getString(R.string.header_exercises_completed, 
				String.valueOf(training.countCompleted()), String.valueOf(training.getExercises().size())));
		
		totalResultView.setText(getString(R.string.header_total, String.valueOf(totalScore)));
		totalThisTimeView.setText(String.valueOf(totalScore));
		
		// restartLoader replaces any existing loader with id 0, so onCreateLoader builds a new one
		// from the current training.
		getLoaderManager().restartLoader(0, null, this);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstance)
	{
		super.onActivityCreated(savedInstance);
		activity = this.getActivity();
		training = getArguments().getParcelable("Training");
		progressAdapter = new ProgressIndicatorAdapter(this.getActivity(), training.getExercises(), Integer.MAX_VALUE);
		progressAdapter.fillLayout(progressIndicator);
		resultsList.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// The position includes the header view, so the first result row is passed as 1.
				navigator.onPositionChanged(position);
			}
		});		
		
		// Needs training and progressAdapter, which are set above.
		reload();		
	}
	
	@Override
	 public void onAttach(Activity activity)
	 { 
		 super.onAttach(activity);
		 try
		 {
			 // The host must implement PositionListener, or the cast failure is rethrown with a
			 // message naming the activity.
			 navigator = (PositionListener) activity;
		 }
		 catch (ClassCastException e)
		 {
			 throw new ClassCastException(activity.toString()
					 + " must implement " + PositionListener.class.getName());
		 }
	 }
	
	@Override
	public void onClick(View view)
	{
		switch(view.getId())
		{
		// Starts a new training of the same kind, clearing activities above an existing
		// TrainingActivity, and finishes this one. A UUID that matches neither constant adds no
		// training extras.
		case R.id.button_new_game:
			Intent newGameIntent = new Intent(getActivity(), TrainingActivity.class);
			newGameIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			if (Trainings.UUID_PUTTING.equals(training.getTrainingUuid()))
			{
				newGameIntent.putExtras(TrainingActivity.createExtras(Trainings.getPuttingTraining(activity), true));
			}
			else if (Trainings.UUID_SHORT_GAME.equals(training.getTrainingUuid()))
			{
				newGameIntent.putExtras(TrainingActivity.createExtras(Trainings.getShortTraining(activity), true));
			}
			startActivity(newGameIntent);
			this.getActivity().finish();
			break;
		// Opens training selection with arguments chosen by UUID: (1, 1) for putting and (0, 1)
		// for short game. Other trainings get no extras.
		case R.id.button_my_scores:
			Intent upIntent = new Intent(getActivity(), TrainingSelectionActivity.class);
			upIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			if (Trainings.UUID_PUTTING.equals(training.getTrainingUuid()))
			{
				upIntent.putExtras(TrainingSelectionActivity.createExtras(1, 1));
			}
			else if (Trainings.UUID_SHORT_GAME.equals(training.getTrainingUuid()))
			{
				upIntent.putExtras(TrainingSelectionActivity.createExtras(0, 1));
			}
			startActivity(upIntent);
			this.getActivity().finish();
			break;
		// Returns to MainActivity, clearing the activities above it, and does not call finish.
		case R.id.button_home:
			Intent homeIntent = new Intent(getActivity(), MainActivity.class);
			homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(homeIntent);
			break;
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);
		View result = inflater.inflate(R.layout.result_menu, container, false);
		// The header and footer are inflated without a parent because the ListView attaches them
		// below.
		View headerView = inflater.inflate(R.layout.result_list_header, null);
		View footerView = inflater.inflate(R.layout.result_list_footer, null);

		// Footer shows the totals of this time and last time
		totalThisTimeView = (TextView) footerView.findViewById(R.id.total_this_time);
		totalLastTimeView = (TextView) footerView.findViewById(R.id.total_last_time);
		
		dateView = (TextView) result.findViewById(R.id.header_date);
		totalResultView = (TextView) result.findViewById(R.id.header_result_total);
		exercisesCompletedView = (TextView) result.findViewById(R.id.header_exercises_completed);
		progressIndicator = (LinearLayout) result.findViewById(R.id.training_progress_indicator);
		
		
		// The three buttons sit in the footer, so they scroll with the list, and all of them go to
		// onClick.
		Button newGameButton = (Button) footerView.findViewById(R.id.button_new_game);
		Button myScoresButton = (Button) footerView.findViewById(R.id.button_my_scores);
		Button homeButton = (Button) footerView.findViewById(R.id.button_home);
		
		newGameButton.setOnClickListener(this);		
		myScoresButton.setOnClickListener(this);
		homeButton.setOnClickListener(this);
		
		resultsList = (ListView) result.findViewById(R.id.results_list);
		// Passing false keeps the header and footer from being selectable list items.
		resultsList.addHeaderView(headerView, null, false);
		resultsList.addFooterView(footerView, null, false);
		
		return result;
	}


	@Override
	public Loader<TrainingResultLoaderResult> onCreateLoader(int id, Bundle args)
	{
		// Uses the activity and training set in onActivityCreated, before reload first restarts
		// the loader.
		return new TrainingResultLoader(activity, training);
	}


	@Override
	public void onLoadFinished(Loader loader, Object data)
	{
		// The raw LoaderCallbacks type delivers Object, so the result is cast here.
		showResults(loader, (TrainingResultLoaderResult) data);
	}


	@Override
	public void onLoaderReset(Loader loader)
	{
	}
	
}
