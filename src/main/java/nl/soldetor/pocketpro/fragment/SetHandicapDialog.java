/*
 * Dialog for picking a handicap with two wheels. One wheel holds the whole part from -4 to 54 and
 * the other the decimal digit. The value is stored as one int under "handicap" in the default
 * shared preferences, as units times ten plus the digit. onCreateView decodes the stored value
 * into wheel positions, OK encodes the wheels back, and cancel only dismisses. The third button
 * starts RetrieveHcpActivity with request code 33, and a successful result replaces this dialog
 * with a CloudHandicapDialog.
 */
package nl.soldetor.pocketpro.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.adapters.ArrayWheelAdapter;

import nl.soldetor.pocketpro.R;
import nl.soldetor.pocketpro.activity.RetrieveHcpActivity;

public class SetHandicapDialog extends AppCompatDialogFragment implements View.OnClickListener {

    private ArrayWheelAdapter<Integer> unitsAdapter;
    private ArrayWheelAdapter<Integer> decimalAdapter;

	private View dialogView;
    private Button okButton;
    private Button cancelButton;
    private Button findHandicapButton;
    private Context context;

    private AbstractWheel unitsWheel;
    private AbstractWheel decimalsWheel;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 33 matches the one used in onClick; any other result, including a cancelled
        // search, leaves this dialog open.
        if (requestCode == 33 && resultCode == Activity.RESULT_OK) {
            CloudHandicapDialog handicapDialog = new CloudHandicapDialog();
            handicapDialog.show(getFragmentManager(), "dialog");

            dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.dialog_button_ok:
            // Taken from the button's context, this is the same default preferences file that
            // onCreateView reads.
            SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(v.getContext());
            SharedPreferences.Editor sharedPrefsEditor = sharedPrefs.edit();
            // Wheel index 0 holds -4, so subtracting 4 gives the unit value. For example, units
            // index 16 (value 12) and decimal 3 store 123; a plus handicap, units -3 and decimal 5,
            // stores -35.
            sharedPrefsEditor.putInt("handicap", (unitsWheel.getCurrentItem() - 4) * 10 + (unitsWheel.getCurrentItem() < 4 ? -1 : 1) * decimalsWheel.getCurrentItem());
            // commit writes synchronously, so the value is stored before the dialog closes.
            sharedPrefsEditor.commit();
            this.dismiss();
            break;
        case R.id.dialog_button_cancel:
            this.dismiss();
            break;
        case R.id.find_exact_handicap_button:
            Intent intent = new Intent(v.getContext(), RetrieveHcpActivity.class);
            // Started from the fragment, so the result comes back to this fragment's
            // onActivityResult.
            startActivityForResult(intent, 33);
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Called in onCreate so it applies before the dialog is built; STYLE_NO_TITLE removes the
        // dialog's title area.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		dialogView = inflater.inflate(R.layout.dialog_set_handicap, container, false);
        context = inflater.getContext();
		// spinners
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        // With no stored value, the default 240 opens the wheels at units 24 and decimals 0, which
        // is units index 28.
        int handicap = sharedPrefs.getInt("handicap", 240);
        // This is the reverse of the save in onClick: 123 gives units 12 and decimals 3, -35 gives
        // units -3 and decimals 5.
        int units = handicap / 10;
        // abs keeps the decimal index within 0..9 for negative handicaps, where % gives a negative
        // remainder.
        int decimals = Math.abs(handicap % 10);
        unitsWheel = (AbstractWheel) dialogView.findViewById(R.id.spinnerUnits);
        decimalsWheel = (AbstractWheel) dialogView.findViewById(R.id.spinnerDecimals);

        // The 59 slots cover -4..54 inclusive: value v sits at index v + 4, the offset that
        // onClick subtracts again.
        Integer[] unitsData = new Integer[59];
        for (int i = -4; i <= 54; i++) {
            unitsData[i + 4] = i;
        }

        // Each decimal index equals its digit, so this wheel needs no offset.
        Integer[] decimalsData = new Integer[10];
        for (int i = 0; i <= 9; i++) {
            decimalsData[i] = i;
        }

        int wheelColor = context.getResources().getColor(R.color.grey_1);

        unitsAdapter = new ArrayWheelAdapter<Integer>(context, unitsData);
        unitsAdapter.setItemResource(R.layout.wheel_text_right);
        unitsAdapter.setItemTextResource(R.id.text);
        unitsAdapter.setTextColor(wheelColor);
        unitsWheel.setViewAdapter(unitsAdapter);
        unitsWheel.setCurrentItem(units + 4);

        decimalAdapter = new ArrayWheelAdapter<Integer>(context, decimalsData);
        decimalAdapter.setItemResource(R.layout.wheel_text_left);
        decimalAdapter.setItemTextResource(R.id.text);
        decimalAdapter.setTextColor(wheelColor);
        decimalsWheel.setViewAdapter(decimalAdapter);
        decimalsWheel.setCurrentItem(decimals);

        // buttons
        okButton = (Button) dialogView.findViewById(R.id.dialog_button_ok);
        okButton.setOnClickListener(this);
        cancelButton = (Button) dialogView.findViewById(R.id.dialog_button_cancel);
        cancelButton.setOnClickListener(this);
        findHandicapButton = (Button) dialogView.findViewById(R.id.find_exact_handicap_button);
        findHandicapButton.setOnClickListener(this);

		return dialogView;
	}
}
