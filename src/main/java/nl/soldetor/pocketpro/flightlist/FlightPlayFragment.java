package nl.soldetor.pocketpro.flightlist;

import android.app.Dialog;
import android.content.ContentValues;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.MenuItem;
import android.view.Window;

import nl.soldetor.pocketpro.ActiveRound;
import nl.soldetor.pocketpro.R;
import nl.soldetor.pocketpro.data.PlayingHoleColumns;
import nl.soldetor.pocketpro.data.PlayingScorecardColumns;
import nl.soldetor.pocketpro.f.Reloadable;
import nl.soldetor.pocketpro.model.Flight;
import nl.soldetor.pocketpro.model.PlayingHole;
import nl.soldetor.pocketpro.model.PlayingScorecard;

/**
 * The play screen of a stored flight, opened with the flight under "flight". The menu's reset
 * item offers to clear the round's scores or to delete the round.
 */
public class FlightPlayFragment extends FlightScorecardFragment {

	/**
	 * Opens the play screen again under the same back stack name, so it shows the flight as it
	 * is now. Once the flight is deleted, which clears the active round, it leaves the screen.
	 */
	Reloadable reloadable = new Reloadable() {
		@Override
		public void reload() {
			if (ActiveRound.getInstance().getFlight() == null) {
				activity.popBackStackSafely();
				return;
			}
			FragmentManager manager = getFragmentManager();
			String name = manager.getBackStackEntryAt(manager.getBackStackEntryCount() - 1).getName();
			FlightPlayFragment fragment = new FlightPlayFragment();
			fragment.setArguments(getArguments());
			manager.popBackStack();
			manager.beginTransaction().replace(R.id.scorecard_container, fragment, "FlightPlayFragment")
					.addToBackStack(name).commit();
		}
	};

	/**
	 * Sets every hole's strokes and putts and every card's totals back to Integer.MIN_VALUE, in
	 * memory and in the database, then shows the cleared cards.
	 */
	void resetFlight(Flight flight) {
		ContentValues holeValues = new ContentValues();
		holeValues.put("strokes", Integer.MIN_VALUE);
		holeValues.put("putts", Integer.MIN_VALUE);
		ContentValues totalValues = new ContentValues();
		totalValues.put("total_strokes", Integer.MIN_VALUE);
		totalValues.put("total_putts", Integer.MIN_VALUE);
		totalValues.put("total_stableford", Integer.MIN_VALUE);

		for (PlayingScorecard scorecard : flight.getPlayingScorecards()) {
			for (PlayingHole hole : scorecard.getHoles()) {
				hole.setStrokes(Integer.MIN_VALUE);
				hole.setPutts(Integer.MIN_VALUE);
			}
			scorecard.setTotalStrokes(Integer.MIN_VALUE);
			scorecard.setTotalPutts(Integer.MIN_VALUE);
			scorecard.setTotalStableford(Integer.MIN_VALUE);
			activity.getContentResolver().update(PlayingHoleColumns.CONTENT_URI, holeValues, "playing_scorecard_id=?",
					new String[]{String.valueOf(scorecard.getPlayingScorecardId())});
		}
		activity.getContentResolver().update(PlayingScorecardColumns.CONTENT_URI, totalValues, "flight_id=?",
				new String[]{String.valueOf(flight.getFlightId())});
		reloadable.reload();
	}

	/**
	 * The argument flight becomes the active round before FlightScorecardFragment reads it there.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		ActiveRound.getInstance().setFlight(getArguments().getParcelable("flight"));
		super.onCreate(savedInstanceState);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.reset_round) {
			final Dialog dialog = new Dialog(activity);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.screen_dialog_reset_round);
			dialog.findViewById(R.id.dialog_button_reset).setOnClickListener(new ResetFlightClickListener(this, dialog, flight));
			dialog.findViewById(R.id.dialog_button_delete).setOnClickListener(new DeleteFlightClickListener(this, dialog, flight));
			dialog.findViewById(R.id.dialog_button_cancel).setOnClickListener(new DismissDialogClickListener(this, dialog));
			dialog.show();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
