package nl.soldetor.pocketpro.activity;

import android.os.Bundle;

import nl.soldetor.pocketpro.R;
import nl.soldetor.pocketpro.flightlist.MainScorecardFragment;

/**
 * Hosts the scorecard section in R.id.scorecard_container, starting at MainScorecardFragment.
 * The layout root also holds search_toolbar, which ScorecardSearchFragment looks up through
 * getContentChild.
 */
public class ScorecardActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_scorecard);

        // The first fragment is on the back stack too; popBackStackSafely finishes at one entry.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.scorecard_container, new MainScorecardFragment(), "MainScorecardFragment")
                .addToBackStack("MainScorecardFragment")
                .commit();
        }
    }

    /**
     * Back behaves as every toolbar arrow of this section.
     */
    @Override
    public void onBackPressed() {
        popBackStackSafely();
    }
}
