/*
 * Lets the user type a whole-number playing handicap, prefilled from the arguments. The user can
 * either return it as the activity result or switch to CalculateHandicapFragment in the same
 * container to compute one. Both buttons first read the field into playingHandicap. Saving
 * requires a valid number, while the calculator receives the last value that parsed, or the
 * argument value.
 */
package nl.soldetor.pocketpro.handicap;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.AppCompatEditText;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import nl.soldetor.pocketpro.R;
import nl.soldetor.pocketpro.activity.CalculateHandicapActivity;
import nl.soldetor.pocketpro.fragment.BaseFragment;

public class ManualHandicapFragment extends BaseFragment implements View.OnClickListener {

    private View rootView;
    private AppCompatEditText handicapEditText;

    private int userId;
    private int playingHandicap;
    private boolean holes18;

    /**
     * parseInt throws NumberFormatException on empty or non-integer text, leaving playingHandicap
     * unchanged; both callers catch it.
     */
    private int readHandicapInput() {
        playingHandicap = Integer.parseInt(handicapEditText.getText().toString());
        return playingHandicap;
    }

    private void readArguments(Bundle bundle) {
        userId = bundle.getInt("arg_user_id", -1);
        playingHandicap = bundle.getInt("arg_playing_handicap", -1);
        holes18 = bundle.getBoolean("arg_holes_18");
    }

    public static Bundle newArguments(int userId, int playingHandicap, boolean holes18) {
        Bundle bundle = new Bundle();
        bundle.putInt("arg_user_id", userId);
        bundle.putInt("arg_playing_handicap", playingHandicap);
        bundle.putBoolean("arg_holes_18", holes18);
        return bundle;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.manual_handicap, container, false);
        rootView.findViewById(R.id.button_save).setOnClickListener(this);
        rootView.findViewById(R.id.calculate_button).setOnClickListener(this);
        handicapEditText = (AppCompatEditText) rootView.findViewById(R.id.handicapEditText);
        return rootView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        readArguments(getArguments());
        // Shows the argument handicap, or "-1" when none was passed, with the cursor placed after
        // the last character.
        handicapEditText.setText(String.valueOf(playingHandicap));
        handicapEditText.setSelection(handicapEditText.length());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_save:
                try {
                    readHandicapInput();
                    final Intent intent = new Intent();
                    intent.putExtras(CalculateHandicapActivity.newArguments(userId, playingHandicap, holes18));
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                } catch (NumberFormatException e) {
                    // Invalid input keeps the screen open and shows a message instead of returning
                    // a result.
                    Snackbar.make(rootView, R.string.invalid_number, Snackbar.LENGTH_LONG).show();
                }
                break;
            case R.id.calculate_button:
                try {
                    // A parse failure here is only logged, and the calculator opens with the
                    // previous playingHandicap.
                    readHandicapInput();
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                final CalculateHandicapFragment fragment = new CalculateHandicapFragment();
                fragment.setArguments(CalculateHandicapFragment.newArguments(userId, playingHandicap, holes18));
                // Replaces this fragment in the container and adds the change to the back stack,
                // so Back returns to manual entry.
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.container, fragment)
                        .addToBackStack("CalculateHandicapFragment")
                        .commit();
                break;
        }
    }
}
