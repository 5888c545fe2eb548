/*
 * Sets up two linked views of one training's data: a TabHost used only as a header, and a
 * ViewPager with GameListFragment and ExerciseListFragment built from the training's uuid. Each
 * follows the other through its change listener, so the user can move either one. The radio group
 * starts on the launch type. Switching it does not rebuild the pages, only broadcasts the new uuid
 * locally. onResume reloads both pages through the adapter.
 */
package nl.soldetor.pocketpro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;
import android.widget.TabHost;

import java.util.ArrayList;
import java.util.List;

import nl.soldetor.pocketpro.R;
import nl.soldetor.pocketpro.adapter.ScorecardPagerAdapter;
import nl.soldetor.pocketpro.fragment.ExerciseListFragment;
import nl.soldetor.pocketpro.fragment.GameListFragment;
import nl.soldetor.pocketpro.model.FragmentTypeHolder;
import nl.soldetor.pocketpro.model.Trainings;

/**
 * The games (tab 0) and scores (tab 1) of the short game or putting training. Switching the
 * training is broadcast as "training_uuid_changed", to which both pages listen.
 */
public class TrainingSelectionActivity extends BaseActivity {

    private static final String EXTRA_TRAINING_TYPE = "extra_training_type";
    private static final String EXTRA_TAB_INDEX = "extra_tab_index";

    private ScorecardPagerAdapter pagerAdapter;

    /**
     * trainingType 0 is the short game, 1 putting; tabIndex 0 shows the games, 1 the scores.
     */
    public static Bundle createExtras(int trainingType, int tabIndex) {
        Bundle extras = new Bundle();
        extras.putInt(EXTRA_TRAINING_TYPE, trainingType);
        extras.putInt(EXTRA_TAB_INDEX, tabIndex);
        return extras;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_training_selection);
        getToolbar().setNavigationIcon(R.drawable.button_back);

        // Any type other than 1, including a missing extra, falls back to the short game.
        boolean putting = getIntent().getIntExtra(EXTRA_TRAINING_TYPE, 0) == 1;
        String uuid = putting ? Trainings.UUID_PUTTING : Trainings.UUID_SHORT_GAME;

        final TabHost tabHost = (TabHost) findViewById(android.R.id.tabhost);
        // A TabHost looked up by id needs setup() before tabs can be added.
        tabHost.setup();
        // The tab content is empty, because the pager shows the pages. Tab order must therefore
        // match the order of the holders: "games" is 0 and "scores" is 1.
        tabHost.addTab(tabHost.newTabSpec("games").setIndicator(getString(R.string.screen_tab_games))
                .setContent(new EmptyTabContentFactory(this, this)));
        tabHost.addTab(tabHost.newTabSpec("scores").setIndicator(getString(R.string.screen_tab_scores))
                .setContent(new EmptyTabContentFactory(this, this)));

        List<FragmentTypeHolder> holders = new ArrayList<>();
        holders.add(new FragmentTypeHolder(GameListFragment.class, GameListFragment.createArguments(uuid)));
        holders.add(new FragmentTypeHolder(ExerciseListFragment.class, ExerciseListFragment.createArguments(uuid)));
        pagerAdapter = new ScorecardPagerAdapter(getSupportFragmentManager(), holders);
        final ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(pagerAdapter);

        // Tabs and pages follow each other.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // This fires onTabChanged, which sets the pager to the item it already shows, so
                // the two listeners settle after one round.
                tabHost.setCurrentTab(position);
            }
        });
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                // The index is read from the host, not from the tabId string.
                viewPager.setCurrentItem(tabHost.getCurrentTab());
            }
        });
        // Only on a fresh start, so a recreated screen is not moved back to the launch tab.
        if (savedInstanceState == null) {
            // For example, a tabIndex of 1 selects "scores", and its change listener moves the
            // pager to page 1.
            tabHost.setCurrentTab(getIntent().getIntExtra(EXTRA_TAB_INDEX, 0));
        }

        RadioGroup selector = (RadioGroup) findViewById(R.id.screen_training_type);
        // The check is made before the listener is set, so the initial selection sends no
        // broadcast.
        selector.check(putting ? R.id.screen_type_putting : R.id.screen_type_short_game);
        selector.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The pages were built with the launch uuid and learn of a switch only through
                // this broadcast. This activity's extras stay unchanged, so a recreated screen
                // starts again from the launch type.
                Intent intent = new Intent("training_uuid_changed");
                intent.putExtra("training_uuid", checkedId == R.id.screen_type_putting ? Trainings.UUID_PUTTING : Trainings.UUID_SHORT_GAME);
                LocalBroadcastManager.getInstance(TrainingSelectionActivity.this).sendBroadcast(intent);
            }
        });
    }

    /**
     * The lists do not refresh by themselves after a game, so every return reloads both pages.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // pagerAdapter is assigned in onCreate, which runs before onResume.
        pagerAdapter.notifyDataSetChanged();
    }
}
