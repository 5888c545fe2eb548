/*
 * Handles the start-new button of the unfinished-round dialog: it closes the dialog, deletes the
 * unfinished flight, clears the fragment's reference, reloads and opens the scorecard selector.
 */
package nl.soldetor.pocketpro.flightlist;

import android.app.Dialog;
import android.view.View;

import nl.soldetor.pocketpro.utils.ScorecardRepository;

class StartNewRoundListener implements View.OnClickListener {
    final MainScorecardFragment fragment;
    final Dialog dialog;

    StartNewRoundListener(MainScorecardFragment fragment, Dialog dialog) {this.fragment = fragment;this.dialog= dialog;}

    @Override
    public void onClick(View v)
    {
        dialog.dismiss();
        // The flight id must be read here, before the field is cleared on the next line.
        ScorecardRepository.deleteFlight(fragment.unfinishedFlight.getFlightId(), v.getContext());
        fragment.unfinishedFlight = null;
        fragment.reload();
        fragment.showScorecardSelector();
    }
}
