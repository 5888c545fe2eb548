/*
 * Hosts a ScorecardCreateFragment and forwards the launching intent's extras unchanged as its
 * arguments. The first fragment is itself added to the back stack. Back handling therefore treats
 * one entry as the starting screen and finishes the activity instead of popping it. The toolbar
 * home button goes through the same back logic.
 */
package nl.soldetor.pocketpro.activity;

import android.os.Bundle;
import android.view.MenuItem;

import nl.soldetor.pocketpro.R;
import nl.soldetor.pocketpro.flightlist.ScorecardCreateFragment;

public class CreateScorecardActivity extends BaseActivity {

    public static String scorecardKey = "scorecard";
    private ScorecardCreateFragment scorecardFragment;

    @Override
    public void onBackPressed() {
        // Because the first fragment is on the back stack, a count of 1 means only the starting
        // screen is shown. Popping it would leave an empty container, so the activity finishes
        // instead.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scorecard_create_layout);

        Bundle extras = getIntent().getExtras();

        scorecardFragment = new ScorecardCreateFragment();
        // Without extras the fragment gets no arguments bundle at all, rather than an empty one.
        if (extras != null) {
            scorecardFragment.setArguments(extras);
        }

        // Only a fresh start adds the fragment. After recreation the fragment manager restores it
        // together with its back stack entry.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.scorecard_container, scorecardFragment)
                .addToBackStack("ScorecardCreateFragment")
                .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            // The home arrow runs the same back rule as the system back button.
            case android.R.id.home:
                onBackPressed();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
