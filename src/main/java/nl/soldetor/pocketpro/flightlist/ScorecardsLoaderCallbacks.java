/*
 * Loader callbacks for ScorecardsListFragment. They create a FlightLoader and, on each result, put
 * a fresh RecentFlightListAdapter on the list and show the empty-state layout when there are no
 * flights.
 */
package nl.soldetor.pocketpro.flightlist;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;

import java.util.List;

import nl.soldetor.pocketpro.adapter.RecentFlightListAdapter;
import nl.soldetor.pocketpro.loader.FlightLoader;
import nl.soldetor.pocketpro.model.Flight;

class ScorecardsLoaderCallbacks implements LoaderManager.LoaderCallbacks<List<Flight>> {
    final ScorecardsListFragment fragment;

    ScorecardsLoaderCallbacks(ScorecardsListFragment fragment) {this.fragment = fragment;}

    public void updateScorecards(Loader<List<Flight>> loader, List<Flight> flights)
    {
        // A new adapter is built on every load rather than updating the old one; the flights list
        // is handed to it as is, even when null.
        fragment.scorecardsAdapter = new RecentFlightListAdapter(fragment.scorecardsList.getContext(), flights);
        fragment.scorecardsList.setAdapter(fragment.scorecardsAdapter);
        // Null and empty both count as no flights and show the missing-scorecards layout.
        if ((flights != null && flights.size() > 0))
            fragment.missingLayout.setVisibility(View.GONE);
        else
            fragment.missingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public Loader<List<Flight>> onCreateLoader(int id, Bundle args)
    {
        return new FlightLoader(fragment.getActivity(), 3, null, true);
    }

    @Override
    public void onLoadFinished(Loader<List<Flight>> loader, List<Flight> data)
    {
        updateScorecards(loader, data);
    }

    @Override
    public void onLoaderReset(Loader<List<Flight>> loader) {

    }
}
