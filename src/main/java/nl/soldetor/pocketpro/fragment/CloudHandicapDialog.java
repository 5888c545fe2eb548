/*
 * Dialog that shows the user linked to the cloud handicap account and rebuilds its rows whenever a
 * newer EventNewUser arrives on the event bus. While resumed it is a sticky subscriber, so the
 * last posted user event is delivered right after registering; on pause it unregisters. onResume
 * also asks the UserSession to refresh the user when the session has expired. bindUser hides every
 * row for a null user and otherwise shows each label and value pair only when the value is
 * non-empty. The disconnect button replaces this dialog with a confirmation dialog.
 */
package nl.soldetor.pocketpro.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialogFragment;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import de.greenrobot.event.EventBus;

import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import nl.soldetor.pocketpro.R;
import nl.soldetor.pocketpro.model.EventNewUser;
import nl.soldetor.pocketpro.model.User;
import nl.soldetor.pocketpro.utils.UserSession;

public class CloudHandicapDialog extends AppCompatDialogFragment implements View.OnClickListener {
    private Context context;
    private View rootView;
    private Button okButton;
    private Button disconnectButton;
    private AppCompatTextView connectedToView;
    private AppCompatTextView nameView;
    private AppCompatTextView nameLabelView;
    private AppCompatTextView numberLabelView;
    private AppCompatTextView numberView;
    private AppCompatTextView exactHandicapLabelView;
    private AppCompatTextView exactHandicapView;
    private AppCompatTextView updatedAtLabelView;
    private AppCompatTextView updatedAtView;
    /**
     * Last event bound to the views; it is null until the first delivery and is the reference that
     * later events are compared against.
     */
    private EventNewUser lastEvent = null;


    /**
     * Label and value are shown or hidden together, so a null or empty value leaves no orphaned
     * label on screen.
     */
    private void showField(String value, AppCompatTextView labelView, AppCompatTextView displayView) {
        if (value == null || value.length() <= 0) {
            labelView.setVisibility(View.GONE);
            displayView.setVisibility(View.GONE);
        } else {
            labelView.setVisibility(View.VISIBLE);
            displayView.setVisibility(View.VISIBLE);
            displayView.setText(value);
        }
    }

    /**
     * For a non-null user, the connected-to line falls back to a generic text when the description
     * is flagged hidden or is missing.
     */
    private void bindUser(User user) {
        if (user == null) {
            connectedToView.setVisibility(View.GONE);
            nameLabelView.setVisibility(View.GONE);
            nameView.setVisibility(View.GONE);
            numberLabelView.setVisibility(View.GONE);
            numberView.setVisibility(View.GONE);
            exactHandicapLabelView.setVisibility(View.GONE);
            exactHandicapView.setVisibility(View.GONE);
            updatedAtLabelView.setVisibility(View.GONE);
            updatedAtView.setVisibility(View.GONE);
        } else {
            connectedToView.setVisibility(View.VISIBLE);
            if (!user.getHideDescription() && user.getDescription() != null) {
                connectedToView.setText(getString(R.string.connected_to, user.getDescription()));
            } else {
                connectedToView.setText(R.string.connected_to_secret);
            }
            showField(user.getDisplayName(), nameLabelView, nameView);
            showField(user.getNumber(), numberLabelView, numberView);
            if (user.getHandicap() != null) {
                // The handicap number becomes text only when present; a null value passes null so
                // both handicap views are hidden.
                showField(user.getHandicap().getValue() != null ? String.valueOf(user.getHandicap().getValue()) : null, exactHandicapLabelView, exactHandicapView);
                // When the handicap has no update date, the updated-at row is hidden.
                if (user.getHandicap().getUpdated() != null && user.getHandicap().getUpdated().length() > 0) {
                    // The stored update date is a compact year, month and day digit string, parsed
                    // with this pattern and reprinted in the locale's medium date style; a string
                    // that does not match makes parse throw.
                    DateTimeFormatter formatter = DateTimeFormat.forPattern("YYYYMMdd");
                    LocalDate updated = LocalDate.parse(user.getHandicap().getUpdated(), formatter);

                    showField(
                            DateTimeFormat.mediumDate().print(updated),
                            updatedAtLabelView,
                            updatedAtView
                    );
                } else {
                    showField(null, updatedAtLabelView, updatedAtView);
                }
            } else {
                // Without a handicap object, both the handicap row and the updated-at row are
                // hidden.
                showField(
                        null,
                        exactHandicapLabelView,
                        exactHandicapView
                );

                showField(
                        null,
                        updatedAtLabelView,
                        updatedAtView
                );
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.dialog_button_ok: {
                dismiss();
                break;
            }
            case R.id.dialog_button_disconnect: {
                // The confirmation dialog is shown on the same fragment manager before this dialog
                // is dismissed.
                new DisconnectedCloudHandicapDialog().show(getFragmentManager(), "disconnect_dialog");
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
        rootView = inflater.inflate(R.layout.dialog_cloud_handicap, container, false);
        // Context kept for the session lookup in onResume.
        context = inflater.getContext();

        okButton = (Button) rootView.findViewById(R.id.dialog_button_ok);
        okButton.setOnClickListener(this);
        disconnectButton = (Button) rootView.findViewById(R.id.dialog_button_disconnect);
        disconnectButton.setOnClickListener(this);
        connectedToView = (AppCompatTextView) rootView.findViewById(R.id.connected_to);
        nameLabelView = (AppCompatTextView) rootView.findViewById(R.id.name_label);
        nameView = (AppCompatTextView) rootView.findViewById(R.id.name);
        numberLabelView = (AppCompatTextView) rootView.findViewById(R.id.number_label);
        numberView = (AppCompatTextView) rootView.findViewById(R.id.number);
        exactHandicapLabelView = (AppCompatTextView) rootView.findViewById(R.id.exact_handicap_label);
        exactHandicapView = (AppCompatTextView) rootView.findViewById(R.id.exact_handicap);
        updatedAtLabelView = (AppCompatTextView) rootView.findViewById(R.id.updated_at_label);
        updatedAtView = (AppCompatTextView) rootView.findViewById(R.id.updated_at);

        return rootView;
    }

    public void onEventMainThread(EventNewUser event) {
        // Only events that isMoreRecent reports as newer than lastEvent rebind the views;
        // lastEvent is null before the first one.
        if (event.isMoreRecent(lastEvent)) {
            lastEvent = event;
            bindUser(event.getPayload());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering here stops view updates while the dialog is paused; onResume registers
        // again.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // registerSticky also hands over the most recent sticky EventNewUser at once, so the views
        // fill without waiting for a new post; the isRegistered check avoids a double
        // registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().registerSticky(this);
        }
        UserSession session = UserSession.getInstance(context);
        // An expired session triggers a refresh of the user through the session singleton.
        if (session.isExpired()) {
            UserSession.getInstance(rootView.getContext()).refreshUser(rootView.getContext());
        }
    }
}
