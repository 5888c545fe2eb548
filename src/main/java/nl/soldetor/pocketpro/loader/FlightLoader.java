/*
 * Loads flights together with their course scorecard, their playing scorecards, and the strokes
 * and putts of each played hole. The work runs in three passes: flight rows, then playing
 * scorecard rows for each flight, then playing hole rows for each playing scorecard. The playing
 * scorecards are also collected into one flat list, so the third pass does not walk the flights
 * again. Each flight's course scorecard comes from ScorecardLoader.queryScorecards, which runs its
 * own scorecard and hole queries.
 */
package nl.soldetor.pocketpro.loader;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import nl.soldetor.pocketpro.data.FlightColumns;
import nl.soldetor.pocketpro.data.GolfProvider;
import nl.soldetor.pocketpro.data.PlayingHoleColumns;
import nl.soldetor.pocketpro.data.PlayingScorecardColumns;
import nl.soldetor.pocketpro.model.Flight;
import nl.soldetor.pocketpro.model.PlayingHole;
import nl.soldetor.pocketpro.model.PlayingScorecard;
import nl.soldetor.pocketpro.model.Scorecard;

public class FlightLoader extends ContentObservingLoader {

    private static final String TAG = FlightLoader.class.getName();
    /**
     * Maximum number of flights to read; 0 reads them all.
     */
    private int limit;
    private String flightId;
    /**
     * Only used when flightId is null.
     */
    private boolean latestOnly;

    public FlightLoader(Context c, int limit, String flightId, boolean latestOnly) {
        super(c, GolfProvider.FLIGHT_PLAYING_HOLE_URI);
        this.limit = limit;
        this.flightId =flightId;
        this.latestOnly=latestOnly;

    }

    public List<Flight> queryFlights() {
        List<Flight> flights = new ArrayList<Flight>();

        Cursor cursor = null;


        // An id takes precedence and selects that single flight. Otherwise latestOnly gives one
        // row per scorecard through a raw query, and failing both every flight is read, newest
        // first.
        if (flightId != null) {

            cursor = getContext().getContentResolver().query(FlightColumns.CONTENT_URI, null, " _id=? ", new String[]{flightId}, "dateTime desc");

        } else if (latestOnly) {
            // With a single MAX aggregate, SQLite takes the bare columns _id, playing_holes and
            // stableford from the row that holds the maximum, so each scorecard yields its most
            // recent flight. The alias keeps the column name dateTime for the getColumnIndex
            // lookups below.
            String sql = "SELECT scorecard_id, _id, MAX(dateTime) AS dateTime, playing_holes, stableford FROM flight GROUP BY scorecard_id ORDER BY dateTime desc";
            cursor  = getContext().getContentResolver().query(FlightColumns.RAW_SQL_URI,null, sql, null,null);
        } else {
            cursor = getContext().getContentResolver().query(FlightColumns.CONTENT_URI, null, null, null, "dateTime desc");
        }
        // The limit is tested after moveToNext on zero-based positions: limit 2 reads positions 0
        // and 1. A limit of 0 reads every row.
        while (cursor.moveToNext() && (limit ==0 || cursor.getPosition() < limit)) {

            int flightId =cursor.getInt(cursor.getColumnIndex("_id"));
            int scoreCardId = cursor.getInt(cursor.getColumnIndex("scorecard_id"));
            long dateTime = cursor.getLong(cursor.getColumnIndex("dateTime"));
            int stableford = cursor.getInt(cursor.getColumnIndex("stableford"));
            int playingHoles = cursor.getInt(cursor.getColumnIndex("playing_holes"));

            Flight f = new Flight();
            f.setFlightId(flightId);
            // The scorecard id is passed as a string with limit 0. A scorecard with that id must
            // exist, because get(0) on an empty list throws.
            f.setScorecard(ScorecardLoader.queryScorecards("" + scoreCardId, 0, getContext()).get(0));
            f.setDateTime(dateTime);
            // Stableford is stored as an integer, and only the value 1 means true.
            f.setStableford(stableford ==1);
            f.setNHoles(playingHoles);
            flights.add(f);
        }
        cursor.close();

        // Now find the playing scorecards

        List<PlayingScorecard> scorecards = new ArrayList<PlayingScorecard>();

        for (Flight flight : flights) {

            // Runs one query per flight, passing the numeric id as a string selection argument.
            cursor = getContext().getContentResolver().query(PlayingScorecardColumns.CONTENT_URI, null,
                    "flight_id=? ", new String[]{flight.getFlightId() + ""}, null);
            while (cursor.moveToNext()) {

                int playingScoreCardId = cursor.getInt(cursor.getColumnIndex("_id"));
                String playerName = cursor.getString(cursor.getColumnIndex("player_name"));
                int playingHandicap = cursor.getInt(cursor.getColumnIndex("playing_handicap"));
                int exactHandicap = cursor.getInt(cursor.getColumnIndex("exact_handicap"));
                int tee = cursor.getInt(cursor.getColumnIndex("tee"));
                int totalStrokes = cursor.getInt(cursor.getColumnIndex("total_strokes"));
                int totalPutts = cursor.getInt(cursor.getColumnIndex("total_putts"));
                int totalStableford = cursor.getInt(cursor.getColumnIndex("total_stableford"));

                PlayingScorecard ps = new PlayingScorecard();
                ps.setPlayingScorecardId(playingScoreCardId);
                ps.setPlayerName(playerName);
                ps.setPlayingHandicap(playingHandicap);
                ps.setExactHandicap(exactHandicap);
                ps.setTee(tee);
                ps.setTotalStrokes(totalStrokes);
                ps.setTotalPutts(totalPutts);
                ps.setTotalStableford(totalStableford);
                flight.setPlayingScorecard(ps);
                // The same PlayingScorecard objects are held by the flights and by this list, so
                // holes set in the next pass show up through the flights as well.
                scorecards.add(ps);

            }
            cursor.close();
        }


        // now query the playing holes

        for (PlayingScorecard scorecard : scorecards) {
            // Runs one query per playing scorecard. No sort order is given, so holes reach setHole
            // in the provider's order.
            cursor = getContext().getContentResolver().query(PlayingHoleColumns.CONTENT_URI, null, "playing_scorecard_id=? ", new String[]{scorecard.getPlayingScorecardId() + ""}, null);
            while (cursor.moveToNext()) {

                int holeNumber = cursor.getInt(cursor.getColumnIndex("hole_number"));
                int strokes = cursor.getInt(cursor.getColumnIndex("strokes"));
                int putts = cursor.getInt(cursor.getColumnIndex("putts"));
                PlayingHole playingHole = new PlayingHole(holeNumber, strokes, putts);

                scorecard.setHole(playingHole);
            }
            cursor.close();
        }
        return flights;
    }


    @Override
    public Object loadInBackground() {
        return queryFlights();
    }

}
