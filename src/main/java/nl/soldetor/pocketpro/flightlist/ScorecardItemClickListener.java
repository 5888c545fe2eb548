/*
 * Opens FlightCreateFragment for the course scorecard of the flight tapped in the scorecards list,
 * replacing scorecard_container and adding a back-stack entry.
 */
package nl.soldetor.pocketpro.flightlist;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import nl.soldetor.pocketpro.R;
import nl.soldetor.pocketpro.model.Flight;
import nl.soldetor.pocketpro.model.Scorecard;

class ScorecardItemClickListener implements AdapterView.OnItemClickListener {
    final ScorecardsListFragment fragment;

    ScorecardItemClickListener(ScorecardsListFragment fragment) {this.fragment = fragment;}

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Adapter items are Flight objects; only the flight's course scorecard is passed on.
        Flight flight = (Flight) parent.getItemAtPosition(position);
        Scorecard scorecard = flight.getScorecard();
        Bundle scorecardBundle = new Bundle();
        scorecardBundle.putParcelable(ScorecardsListFragment.scorecardKey, scorecard);
        FlightCreateFragment flightCreateFragment = new FlightCreateFragment();
        flightCreateFragment.setArguments(scorecardBundle);

        // fragment.activity is set in onActivityCreated, before this listener is attached.
        fragment.activity.getSupportFragmentManager().beginTransaction().replace(R.id.scorecard_container, flightCreateFragment)
                .addToBackStack("FlightCreateFragment").commit();
    }
}
