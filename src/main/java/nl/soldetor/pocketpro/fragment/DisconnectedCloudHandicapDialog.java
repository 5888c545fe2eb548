/*
 * Confirmation dialog reached from the cloud handicap dialog's disconnect button. Cancel opens a
 * new CloudHandicapDialog and closes this one; disconnect logs out through AuthManager and closes
 * without reopening anything.
 */
package nl.soldetor.pocketpro.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import nl.soldetor.pocketpro.R;
import nl.soldetor.pocketpro.utils.AuthManager;

public class DisconnectedCloudHandicapDialog extends AppCompatDialogFragment implements View.OnClickListener {
    private Context context;
    private View rootView;
    private Button cancelButton;
    private Button disconnectButton;

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.dialog_button_cancel: {
                // A fresh CloudHandicapDialog fills itself again from its own sticky event
                // subscription, so nothing needs to be passed back.
                new CloudHandicapDialog().show(getFragmentManager(), "dialog");
                dismiss();
                break;
            }
            case R.id.dialog_button_disconnect: {
                // Logout takes the clicked view's context, so it does not depend on the stored
                // context field.
                AuthManager.getInstance(view.getContext()).logout(view.getContext());
                dismiss();
                break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_disconnected_cloud_handicap, container, false);
        context = inflater.getContext();

        cancelButton = (Button) rootView.findViewById(R.id.dialog_button_cancel);
        cancelButton.setOnClickListener(this);
        disconnectButton = (Button) rootView.findViewById(R.id.dialog_button_disconnect);
        disconnectButton.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
