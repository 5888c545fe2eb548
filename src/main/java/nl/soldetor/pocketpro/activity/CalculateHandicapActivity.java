/*
 * Shows a ManualHandicapFragment inside a toolbar layout. The static builders pack a user id, a
 * start score, an 18-hole flag and an optional title into a bundle. onCreate reads those keys back
 * from the launching intent and hands them to the fragment. The toolbar's back button closes
 * fragments pushed on the back stack first. It cancels the activity only when none are left, and
 * it hides the soft keyboard either way.
 */
package nl.soldetor.pocketpro.activity;

import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import nl.soldetor.pocketpro.R;
import nl.soldetor.pocketpro.handicap.ManualHandicapFragment;

public class CalculateHandicapActivity extends BaseActivity {

    /**
     * The keys written here must match the ones onCreate reads with getIntent, so this bundle is
     * meant to be passed as the launching intent's extras.
     */
    public static Bundle newArguments(int userId, int startHandicap, boolean holes18) {
        Bundle bundle = new Bundle();
        bundle.putInt("extra_request_user_id", userId);
        bundle.putInt("extra_start_score", startHandicap);
        bundle.putBoolean("extra_holes", holes18);

        return bundle;
    }

    /**
     * Adds only the title on top of newArguments. Without it, onCreate reads a null title.
     */
    public static Bundle newArgumentsWithTitle(int userId, int startHandicap, boolean holes18, String title) {
        Bundle bundle = newArguments(userId, startHandicap, holes18);
        bundle.putString("extra_title", title);

        return bundle;
    }

    /**
     * Does nothing when no view has focus, because the window token comes from the focused view.
     */
    final void hideKeyboard() {
        View v = getCurrentFocus();
        if (v != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.toolbar_fragment_layout);

        final String title = getIntent().getStringExtra("extra_title");
        // The title is applied in a posted runnable, so it is set after onCreate has returned.
        getToolbar().post(new Runnable() {
            @Override
            public void run() {
                getToolbar().setTitle(title);
            }
        });
        getToolbar().setNavigationIcon(R.drawable.button_back);
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                // A fragment pushed on the back stack is popped first. The activity finishes with
                // RESULT_CANCELED only when the stack is empty.
                if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    getSupportFragmentManager().popBackStack();
                } else {
                    setResult(RESULT_CANCELED);
                    finish();
                }
            }
        });

        ManualHandicapFragment fragment = new ManualHandicapFragment();
        // Missing extras fall back to -1 for the user id and start score, and to true for the
        // 18-hole flag.
        fragment.setArguments(ManualHandicapFragment.newArguments(
            getIntent().getIntExtra("extra_request_user_id", -1),
            getIntent().getIntExtra("extra_start_score", -1),
            getIntent().getBooleanExtra("extra_holes", true)));

        // After recreation the fragment manager has already restored the fragment.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
        }
    }
}
