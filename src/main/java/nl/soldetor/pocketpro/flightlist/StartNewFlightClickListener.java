package nl.soldetor.pocketpro.flightlist;

import android.app.Dialog;
import android.view.View;

import nl.soldetor.pocketpro.R;
import nl.soldetor.pocketpro.fragment.ScorecardSelectorFragment;
import nl.soldetor.pocketpro.utils.ScorecardRepository;

/**
 * "Start new" button of the unfinished-round dialog. It discards the flight at position 0, whose
 * round was found unfinished, and then opens the scorecard selector.
 */
class StartNewFlightClickListener implements View.OnClickListener {
    final FlightListFragment fragment;
    final Dialog dialog;
    StartNewFlightClickListener(FlightListFragment flightListFragment, Dialog dialog) {
        this.fragment = flightListFragment;
        this.dialog = dialog;
    }

    public void onClick(android.view.View v) {
        this.dialog.dismiss();
        ScorecardRepository.deleteFlight(fragment.flightAdapter.getItem(0).getFlightId(), v.getContext());
        this.fragment.reload();
        this.fragment.activity.getSupportFragmentManager().beginTransaction().replace(R.id.scorecard_container, new ScorecardSelectorFragment(), "ScorecardSelectorFragment").addToBackStack("ScorecardSelectorFragment").commit();
    }
}
