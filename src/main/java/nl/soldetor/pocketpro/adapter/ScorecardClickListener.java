/*
 * Opens FlightCreateFragment for the clicked scorecard by passing it as the "scorecard" parcelable
 * argument and replacing the scorecard container through the owning section adapter's fragment
 * manager. Adding the transaction to the back stack lets Back return to the scorecard list.
 */
package nl.soldetor.pocketpro.adapter;

import android.os.Bundle;
import android.view.View;

import nl.soldetor.pocketpro.R;
import nl.soldetor.pocketpro.flightlist.FlightCreateFragment;
import nl.soldetor.pocketpro.model.Scorecard;

class ScorecardClickListener implements View.OnClickListener {

    final ScorecardSectionAdapter owner;
    final Scorecard scorecard;

    ScorecardClickListener(ScorecardSectionAdapter owner, Scorecard scorecard) {
        this.owner = owner;
        this.scorecard = scorecard;
    }

    @Override
    public void onClick(View v) {
        Bundle args = new Bundle();
        args.putParcelable("scorecard", scorecard);

        FlightCreateFragment newFragment = new FlightCreateFragment();
        newFragment.setArguments(args);

        owner.fragmentManager.beginTransaction()
                .replace(R.id.scorecard_container, newFragment)
                .addToBackStack("FlightCreateFragment")
                .commit();
    }
}
