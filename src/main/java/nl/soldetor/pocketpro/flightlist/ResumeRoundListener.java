/*
 * Handles the resume button of the unfinished-round dialog by dismissing the dialog and opening
 * FlightPlayFragment with the fragment's unfinished flight as its argument.
 */
package nl.soldetor.pocketpro.flightlist;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import nl.soldetor.pocketpro.R;

class ResumeRoundListener implements View.OnClickListener {
    final MainScorecardFragment fragment;
    final Dialog dialog;

    ResumeRoundListener(MainScorecardFragment fragment, Dialog dialog) {this.fragment = fragment;this.dialog= dialog;}
    @Override
    public void onClick(View v) {
        dialog.dismiss();
        Bundle flightBundle = new Bundle();
        flightBundle.putParcelable(MainScorecardFragment.flightKey, fragment.unfinishedFlight);
        Fragment flightPlayFragment = new FlightPlayFragment();
        flightPlayFragment.setArguments(flightBundle);

        // Unlike the panel's resume path, this path neither sets ActiveRound nor clears
        // unfinishedFlight, and it tags the back-stack entry FlightPlayFragment.
        fragment.activity.getSupportFragmentManager().beginTransaction().replace(R.id.scorecard_container, flightPlayFragment, "FlightPlayFragment")
                .addToBackStack("FlightPlayFragment").commit();
    }

}
