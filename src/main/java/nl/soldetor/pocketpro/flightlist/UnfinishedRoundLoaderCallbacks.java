/*
 * Loader callbacks for MainScorecardFragment that decide whether the unfinished-round panel is
 * shown. Each result either stores the flight in the fragment, fills the date and info lines and
 * shows the panel, or clears the flight and hides the panel. Either way the start-golfing button
 * is enabled.
 */
package nl.soldetor.pocketpro.flightlist;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;

import java.util.Date;
import java.util.List;

import nl.soldetor.pocketpro.loader.FlightLoader;
import nl.soldetor.pocketpro.model.Flight;

class UnfinishedRoundLoaderCallbacks implements LoaderManager.LoaderCallbacks<List<Flight>>{
    final MainScorecardFragment fragment;

    UnfinishedRoundLoaderCallbacks (MainScorecardFragment fragment) {this.fragment = fragment;}

    /**
     * Only the first flight is examined, and only the first scorecard of it. If that scorecard is
     * finished, or there is no flight, the panel is hidden.
     */
    public void showUnfinishedRound(Loader<List<Flight>> loader, List<Flight> flights)
    {
        // flights must be non-null, and a non-empty result needs at least one scorecard on the
        // first flight, or this line throws.
        if (!flights.isEmpty() && !flights.get(0).getPlayingScorecards().get(0).isFinished(flights.get(0).getNHoles()))
        {
            fragment.unfinishedFlight = flights.get(0);
            fragment.dateText.setText(MainScorecardFragment.dateFormat.format(new Date(fragment.unfinishedFlight.getDateTime())));
            // The info line reads the course name, a comma, then the hole label from holesLabel.
            fragment.infoText.setText(fragment.unfinishedFlight.getScorecard().getScorecardCourseName() + ", " + fragment.holesLabel(fragment.unfinishedFlight));
            fragment.unfinishedRoundLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            fragment.unfinishedFlight = null;
            fragment.unfinishedRoundLayout.setVisibility(View.GONE);
        }
        // Enabled on every result, so the button becomes usable only after the first load
        // completes.
        fragment.startGolfingButton.setEnabled(true);
    }

    @Override
    public Loader<List<Flight>> onCreateLoader(int id, Bundle args)
    {
        return new FlightLoader(fragment.getActivity(), 0, null, false);
    }

    @Override
    public void onLoadFinished(Loader<List<Flight>> loader, List<Flight> data)
    {
        showUnfinishedRound(loader, data);
    }

    @Override
    public void onLoaderReset(Loader<List<Flight>> loader) {

    }
}
