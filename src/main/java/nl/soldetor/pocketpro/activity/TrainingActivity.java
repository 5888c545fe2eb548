package nl.soldetor.pocketpro.activity;

import android.content.ContentUris;
import android.content.ContentValues;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import java.util.ArrayList;
import java.util.List;

import nl.soldetor.pocketpro.R;
import nl.soldetor.pocketpro.adapter.ScorecardPagerAdapter;
import nl.soldetor.pocketpro.data.ExerciseColumns;
import nl.soldetor.pocketpro.data.TrainingColumns;
import nl.soldetor.pocketpro.f.PositionListener;
import nl.soldetor.pocketpro.fragment.ExerciseFragment;
import nl.soldetor.pocketpro.fragment.TrainingInstructionsFragment;
import nl.soldetor.pocketpro.fragment.TrainingResultFragment;
import nl.soldetor.pocketpro.model.Exercise_object;
import nl.soldetor.pocketpro.model.FragmentTypeHolder;
import nl.soldetor.pocketpro.model.Training;

/**
 * Plays one game of a training in a pager: page 0 holds the instructions, page n exercise n and
 * the last page the result. Every page gets the same Training, so a score set on one page shows
 * on all of them. The scores are stored on every page change and when the screen is left.
 */
public class TrainingActivity extends BaseActivity implements PositionListener {

    private static final String EXTRA_TRAINING = "extra_training";
    private static final String EXTRA_NEW_GAME = "extra_new_game";
    private static final String EXTRA_START_PAGE = "extra_start_page";

    private Training training;
    private ViewPager viewPager;
    private ScorecardPagerAdapter pagerAdapter;

    /**
     * Starts at the instructions. newGame is true for a training not stored yet, false for a
     * game loaded from the database.
     */
    public static Bundle createExtras(Training training, boolean newGame) {
        return createArguments(training, 0, newGame);
    }

    /**
     * Starts at the page of exercise exerciseNumber; 0 is the instructions.
     */
    public static Bundle createArguments(Training training, int exerciseNumber, boolean newGame) {
        Bundle extras = new Bundle();
        extras.putParcelable(EXTRA_TRAINING, training);
        extras.putInt(EXTRA_START_PAGE, exerciseNumber);
        extras.putBoolean(EXTRA_NEW_GAME, newGame);
        return extras;
    }

    /**
     * A scored exercise updates its row, or inserts it when there is none; an unscored one keeps
     * no row.
     */
    private void saveScores() {
        for (Exercise_object exercise : training.getExercises()) {
            String[] keys = new String[]{String.valueOf(training.getTrainingId()), exercise.getUuid()};
            if (exercise.getScore() == Integer.MIN_VALUE) {
                getContentResolver().delete(ExerciseColumns.CONTENT_URI, "training_id=? AND exercise_uuid=?", keys);
            } else {
                ContentValues values = new ContentValues();
                values.put("score", exercise.getScore());
                if (getContentResolver().update(ExerciseColumns.CONTENT_URI, values, "training_id=? AND exercise_uuid=?", keys) == 0) {
                    values.put("training_id", training.getTrainingId());
                    values.put("exercise_uuid", exercise.getUuid());
                    getContentResolver().insert(ExerciseColumns.CONTENT_URI, values);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_training);
        getToolbar().setNavigationIcon(R.drawable.button_back);

        training = getIntent().getParcelableExtra(EXTRA_TRAINING);
        // A new game gets its training row before any page loads, so the result page finds the
        // game's date by its id.
        if (savedInstanceState == null && getIntent().getBooleanExtra(EXTRA_NEW_GAME, false)) {
            long now = System.currentTimeMillis();
            ContentValues values = new ContentValues();
            values.put("training_uuid", training.getTrainingUuid());
            values.put("date", now);
            training.setTrainingId((int) ContentUris.parseId(getContentResolver().insert(TrainingColumns.CONTENT_URI, values)));
            training.setDateTime(now);
        }

        List<FragmentTypeHolder> holders = new ArrayList<>();
        holders.add(new FragmentTypeHolder(TrainingInstructionsFragment.class, TrainingInstructionsFragment.createArguments(training)));
        for (Exercise_object exercise : training.getExercises()) {
            holders.add(new FragmentTypeHolder(ExerciseFragment.class,
                    ExerciseFragment.createArguments(exercise, training.getExercises().size(), training)));
        }
        holders.add(new FragmentTypeHolder(TrainingResultFragment.class, TrainingResultFragment.createArguments(training)));

        pagerAdapter = new ScorecardPagerAdapter(getSupportFragmentManager(), holders);
        viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(pagerAdapter);
        if (savedInstanceState == null) {
            viewPager.setCurrentItem(getIntent().getIntExtra(EXTRA_START_PAGE, 0));
        }
        // Every page is told to reload (the progress dots, the result list), then the scores are
        // stored.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                pagerAdapter.notifyDataSetChanged();
                saveScores();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        saveScores();
    }

    @Override
    public void onPositionChanged(int newPosition) {
        viewPager.setCurrentItem(newPosition);
    }

    /**
     * The current page is done: on to the next one.
     */
    @Override
    public void onDismissed() {
        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
    }
}
