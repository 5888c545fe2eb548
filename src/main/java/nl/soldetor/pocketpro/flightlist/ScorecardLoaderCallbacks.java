/*
 * Scorecard loader callbacks, started only when the flight list came back empty, to choose the
 * empty state.
 */
package nl.soldetor.pocketpro.flightlist;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;

import java.util.List;

import nl.soldetor.pocketpro.loader.ScorecardLoader;
import nl.soldetor.pocketpro.model.Scorecard;

class ScorecardLoaderCallbacks implements LoaderManager.LoaderCallbacks<List<Scorecard>> {
    final FlightListFragment fragment;
    ScorecardLoaderCallbacks(FlightListFragment flightListFragment) {
        this.fragment = flightListFragment;
    }

    public Loader<List<Scorecard>> onCreateLoader(int id, Bundle bundle) {
        return new ScorecardLoader(fragment.getActivity(), 0, null);
    }

    public void onLoadFinished(Loader<List<Scorecard>> loader, List<Scorecard> data) {
        // With no scorecards, only noResultsYetView appears and the start button stays hidden from
        // onResume; otherwise noResultsView appears together with the start button. These
        // callbacks only show views, and onResume is where they are hidden again.
        if (data.isEmpty()) {
            this.fragment.noResultsYetView.setVisibility(View.VISIBLE);
        } else {
            this.fragment.noResultsView.setVisibility(View.VISIBLE);
            this.fragment.startNewFlightButton.setVisibility(View.VISIBLE);
        }
    }

    public void onLoaderReset(Loader<List<Scorecard>> loader) {
    }
}
