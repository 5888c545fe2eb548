/*
 * Computes a playing handicap from four typed decimals (handicap index, slope rating, course
 * rating and par) and returns it as the activity result on save. Each field's TextWatcher parses
 * its text into the matching Double and calls recalculate, which updates playingHandicap and the
 * displayed value. Integer.MIN_VALUE in playingHandicap marks missing input and blocks saving.
 * When userId is -1 and the index field is empty, that field is prefilled from the "handicap"
 * preference, and the resulting text change runs the same parse-and-recalculate path.
 */
package nl.soldetor.pocketpro.handicap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import nl.soldetor.pocketpro.R;
import nl.soldetor.pocketpro.activity.CalculateHandicapActivity;
import nl.soldetor.pocketpro.fragment.BaseFragment;

public class CalculateHandicapFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Each value is null while its field is empty or holds only a separator or sign.
     */
    Double handicapIndex = null;
    Double slopeRating = null;
    Double courseRating = null;
    Double par = null;

    AppCompatEditText exactHandicapField;
    private AppCompatEditText slopeRatingField;
    private AppCompatEditText courseRatingField;
    private AppCompatEditText parField;
    private TextView calculatedValueView;

    private int userId;
    /**
     * Starts from the arguments. If no field text changes before save, that argument value is what
     * gets returned.
     */
    private int playingHandicap;
    private boolean holes18;

    /**
     * Returns null for empty text and for partial entries such as "-", "," or "-." so the user can
     * keep typing. A comma is read as the decimal point, so "12,5" gives 12.5. Other text that is
     * not a number makes parseDouble throw NumberFormatException.
     */
    private Double parseDecimal(Editable editable) {
        final String input = editable.toString();
        if (input.length() > 0 &&
                !input.equals(".") &&
                !input.equals(",") &&
                !input.equals("-") &&
                !input.equals(".-") &&
                !input.equals(",-") &&
                !input.equals("-.") &&
                !input.equals("-,")) {
            // A comma is accepted as decimal separator
            return Double.parseDouble(input.replace(',', '.'));
        }
        return null;
    }

    /**
     * Playing handicap from handicap index, slope rating, course rating and par; empty when an input is missing.
     */
    final void recalculate() {
        if (handicapIndex != null && slopeRating != null && courseRating != null && par != null) {
            if (holes18) {
                // Example for 18 holes: index 18.0, slope 130, course rating 72.5 and par 72 give
                // 18 × 130/113 = 20.708, plus 0.5, which is 21.208 and rounds to 21.
                playingHandicap = (int) Math.round(handicapIndex * (slopeRating / 113.0) + (courseRating - par));
            } else {
                // Only par is doubled here, and the whole sum is halved. Example: index 18.0,
                // slope 130, course rating 72.5 and par 36 give (20.708 + 72.5 − 72) / 2 = 10.604,
                // which rounds to 11. Math.round rounds halves up, so −0.5 becomes 0.
                playingHandicap = (int) Math.round((handicapIndex * slopeRating / 113.0 + (courseRating - (par * 2))) / 2.0);
            }
            calculatedValueView.setText(String.valueOf(playingHandicap));
        } else {
            // Sentinel that onClick checks, so save does nothing until all four inputs parse.
            playingHandicap = Integer.MIN_VALUE;
            calculatedValueView.setText("");
        }
    }

    private void readArguments(Bundle bundle) {
        // Absent keys give userId and playingHandicap -1 and holes18 false.
        userId = bundle.getInt("arg_user_id", -1);
        playingHandicap = bundle.getInt("arg_playing_handicap", -1);
        holes18 = bundle.getBoolean("arg_holes_18");
    }

    /**
     * The keys must match those read in readArguments.
     */
    public static Bundle newArguments(int userId, int playingHandicap, boolean holes18) {
        Bundle bundle = new Bundle();
        bundle.putInt("arg_user_id", userId);
        bundle.putInt("arg_playing_handicap", playingHandicap);
        bundle.putBoolean("arg_holes_18", holes18);
        return bundle;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.calculate_handicap_fragment, container, false);
        exactHandicapField = (AppCompatEditText) rootView.findViewById(R.id.exactHandicapText);
        slopeRatingField = (AppCompatEditText) rootView.findViewById(R.id.slopeRatingText);
        courseRatingField = (AppCompatEditText) rootView.findViewById(R.id.courseRatingText);
        parField = (AppCompatEditText) rootView.findViewById(R.id.parText);
        calculatedValueView = (TextView) rootView.findViewById(R.id.calculatedValue);
        exactHandicapField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                handicapIndex = parseDecimal(s);
                recalculate();
            }
        });
        slopeRatingField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                slopeRating = parseDecimal(s);
                recalculate();
            }
        });
        courseRatingField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                courseRating = parseDecimal(s);
                recalculate();
            }
        });
        parField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                par = parseDecimal(s);
                recalculate();
            }
        });
        rootView.findViewById(R.id.button_save).setOnClickListener(this);

        // Posted so the keyboard request runs once the field is attached; SHOW_IMPLICIT makes it a
        // non-forced request.
        exactHandicapField.post(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(exactHandicapField, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        });

        return rootView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        readArguments(getArguments());
        // Runs only when userId is -1 and the field is still empty. The preference is stored in
        // tenths, so the default 540 becomes 54.0 and a stored 183 becomes 18.3. setText fires the
        // watcher, which sets handicapIndex.
        if (userId == -1 && exactHandicapField.getText().length() < 1) {
            final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(exactHandicapField.getContext());
            double currentExactHandicap = prefs.getInt("handicap", 540) / 10.0;
            exactHandicapField.setText(String.valueOf(currentExactHandicap));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_save:
                // While any input is missing, the click is ignored and the screen stays open.
                if (playingHandicap != Integer.MIN_VALUE) {
                    final Intent intent = new Intent();
                    // The result carries the user id, the computed handicap and the holes flag in
                    // CalculateHandicapActivity's argument format.
                    intent.putExtras(CalculateHandicapActivity.newArguments(userId, playingHandicap, holes18));
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                }
                break;
        }
    }
}
