/*
 * Loader callbacks for the flight list: each finished load installs a fresh FlightListAdapter and
 * then decides what follows from whether any flights came back.
 */
package nl.soldetor.pocketpro.flightlist;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;

import java.util.List;

import nl.soldetor.pocketpro.adapter.FlightListAdapter;
import nl.soldetor.pocketpro.loader.FlightLoader;
import nl.soldetor.pocketpro.model.Flight;

class FlightLoaderCallbacks implements LoaderManager.LoaderCallbacks<List<Flight>> {
    final FlightListFragment fragment;
    FlightLoaderCallbacks(FlightListFragment flightListFragment) {
        this.fragment = flightListFragment;
    }

    public Loader<List<Flight>> onCreateLoader(int id, Bundle bundle) {
        return new FlightLoader(fragment.getActivity(), 0, null, false);
    }

    public void onLoadFinished(Loader<List<Flight>> loader, List<Flight> data) {
        // The adapter is rebuilt on every load, so flightAdapter matches the list currently shown.
        this.fragment.flightAdapter = new FlightListAdapter(this.fragment.getActivity(), data);
        this.fragment.flightsList.setAdapter(this.fragment.flightAdapter);

        // With no flights, loader 2 fetches scorecards so ScorecardLoaderCallbacks can choose the
        // empty view; initLoader reuses loader 2 and its last result if that loader already
        // exists. With flights, the start button is shown.
        if (data.isEmpty()) {
            this.fragment.getLoaderManager().initLoader(2, null, this.fragment.scorecardLoaderCallbacks);
        } else {
            this.fragment.startNewFlightButton.setVisibility(View.VISIBLE);
        }
    }

    public void onLoaderReset(Loader<List<Flight>> loader) {
    }
}
