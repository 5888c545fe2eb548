/*
 * Works like the section adapter's click listener, but for ScorecardRecyclerAdapter. It starts
 * FlightCreateFragment with the scorecard as the "scorecard" argument, replaces the container on
 * the back stack, and then closes the owner's popup window.
 */
package nl.soldetor.pocketpro.adapter;

import android.os.Bundle;
import android.view.View;

import nl.soldetor.pocketpro.R;
import nl.soldetor.pocketpro.flightlist.FlightCreateFragment;
import nl.soldetor.pocketpro.model.Scorecard;

class ScorecardPopupClickListener implements View.OnClickListener {

    final ScorecardRecyclerAdapter owner;
    final Scorecard scorecard;

    ScorecardPopupClickListener(ScorecardRecyclerAdapter owner, Scorecard scorecard) {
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

        // The adapter may be built with a null PopupWindow, and in that case only the fragment
        // swap happens.
        if (owner.popup != null)
            owner.popup.dismiss();
    }
}
