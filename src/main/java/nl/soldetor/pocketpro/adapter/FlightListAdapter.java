/*
 * Lists played rounds with sticky headers that separate unfinished rounds from finished ones. A
 * round counts as finished when its first playing scorecard reports finished for the flight's hole
 * setting, and getHeaderId, getHeaderView and getView each repeat that test. Finished rows show
 * the date, course, hole label and totals for strokes, Stableford, putts, putts per hole and putts
 * percent; unfinished rows leave the figures empty.
 */
package nl.soldetor.pocketpro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import nl.soldetor.pocketpro.R;
import nl.soldetor.pocketpro.model.Flight;
import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class FlightListAdapter extends ArrayAdapter<Flight> implements StickyListHeadersAdapter {
    /**
     * Static formatters shared by every adapter instance; dates come from the flight's epoch
     * milliseconds.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd MMMM yyyy");
    private static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm");

    private Context context;
    /**
     * The same list is given to ArrayAdapter, and rows are read both from here by index and
     * through getItem, so both must hold the same entries in the same order.
     */
    private List<Flight> flights;

    public FlightListAdapter(Context context, List<Flight> flights) {
        super(context, R.layout.flight_list_row, flights);
        this.context = context;
        this.flights = flights;
    }

    /**
     * We use StickyListHeaders. There are two kinds of sticky headers. One: if the round
     * is unfinished. Two: if the round is finished. getHeaderId detects this and sets an ID.
     * There can only be two headers. On that ID getHeaderView selects an xml and fills in the
     * the bits and pieces.
     */
    @Override
    public long getHeaderId(int position) {
        // Each flight needs at least one playing scorecard, since index 0 is read without a check.
        // Consecutive rows with equal ids share one header, so each run of finished or unfinished
        // rounds gets a single header.
        if (flights.get(position).getPlayingScorecards().get(0).isFinished(flights.get(position).getNHoles()))
            return 1;
        else
            return 0;
    }

    @Override
    public View getHeaderView(int position, View view, ViewGroup viewGroup) {
        FinishedHeaderHolder holder;
        // One layout serves both header kinds; its holder is stored as the tag so a recycled
        // header skips the lookups.
        if (view == null) {
            holder = new FinishedHeaderHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.flight_finished_list_header, viewGroup, false);

            holder.titleView = (TextView) view.findViewById(R.id.titleTextView);
            holder.spLabelView = (TextView) view.findViewById(R.id.spTextView);
            holder.sfLabelView = (TextView) view.findViewById(R.id.sfTextView);
            holder.puttsLabelView = (TextView) view.findViewById(R.id.ptTextView);

            view.setTag(holder);
        } else {
            holder = (FinishedHeaderHolder) view.getTag();
        }

        // Unfinished headers show only their title; the column labels are blanked so a recycled
        // finished header leaves none behind.
        if (flights.get(position).getPlayingScorecards().get(0).isFinished(flights.get(position).getNHoles())) {
            holder.titleView.setText(context.getString(R.string.header_date_course));
            holder.spLabelView.setText(context.getString(R.string.header_sp));
            holder.sfLabelView.setText(context.getString(R.string.header_sf));
            holder.puttsLabelView.setText(context.getString(R.string.header_putts));
        } else {
            holder.titleView.setText(context.getString(R.string.header_unfinished_round));
            holder.spLabelView.setText("");
            holder.sfLabelView.setText("");
            holder.puttsLabelView.setText("");
        }

        return view;
    }

    public String getHoleLabel(Flight flight) {
        String holeCountString;
        // Any value other than HOLES_18 and HOLES_9_FIRST falls through to the second-nine label.
        if (flight.getNHoles() == Flight.HOLES_18) {
            holeCountString = context.getResources().getString(R.string.holes18);
        } else {
            if (flight.getNHoles() == Flight.HOLES_9_FIRST)
                holeCountString = context.getResources().getString(R.string.holes9_1);
            else
                holeCountString = context.getResources().getString(R.string.holes9_2);
        }

        return holeCountString;
    }

    /**
     * Example: nHoles 0 gives 18, while 1 or 2 give 9. This count is passed to getTotalPPH and
     * getTotalPuttsPercent.
     */
    public int getHoleCount(Flight flight) {
        if (flight.getNHoles() == Flight.HOLES_18)
            return 18;
        else
            return 9;
    }

    /**
     * When the round is unfinished, the spaceRow is VISIBLE.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RoundRowHolder roundRowHolder = new RoundRowHolder();

        // Views are looked up only for a new row; a recycled row brings its holder in the tag, and
        // the holder made above is then dropped.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.flight_list_row, parent, false);

            roundRowHolder.unfinishedContainer = convertView.findViewById(R.id.unfinished_container);

            roundRowHolder.spaceRow = (RelativeLayout) convertView.findViewById(R.id.space_row);

            roundRowHolder.dateView = (TextView) convertView.findViewById(R.id.scorecard_date);
            roundRowHolder.infoView = (TextView) convertView.findViewById(R.id.scorecard_info);
            roundRowHolder.spView = (TextView) convertView.findViewById(R.id.scorecard_sp);
            roundRowHolder.sfView = (TextView) convertView.findViewById(R.id.scorecard_sf);
            roundRowHolder.puttsView = (TextView) convertView.findViewById(R.id.scorecard_putts);
            roundRowHolder.pphView = (TextView) convertView.findViewById(R.id.scorecard_pph);
            roundRowHolder.puttsPercentView = (TextView) convertView.findViewById(R.id.scorecard_putts_avg);

            convertView.setTag(roundRowHolder);
        } else {
            roundRowHolder = (RoundRowHolder) convertView.getTag();
        }

        Flight flight = getItem(position);

        // Both branches set the text of every text view and the spacer's visibility, so a recycled
        // row keeps no values from another round.
        if (flights.get(position).getPlayingScorecards().get(0).isFinished(flights.get(position).getNHoles())) {
            roundRowHolder.dateView.setText(DATE_FORMAT.format(new Date(flight.getDateTime())));
            roundRowHolder.infoView.setText(flight.getScorecard().getScorecardCourseName() + ", " + getHoleLabel(flight));

            roundRowHolder.spView.setText(String.valueOf(flight.getPlayingScorecards().get(0).getTotalStrokes()));
            roundRowHolder.sfView.setText(String.valueOf(flight.getPlayingScorecards().get(0).getTotalStableford()));
            roundRowHolder.puttsView.setText(String.valueOf(flight.getPlayingScorecards().get(0).getTotalPutts()));
            // Putts per hole is computed for the 18 or 9 holes given by getHoleCount and shown
            // with two decimals in the default locale's number format.
            roundRowHolder.pphView.setText(String.format("%.2f", flight.getPlayingScorecards().get(0).getTotalPPH(getHoleCount(flight))));

            int startHole;
            // Putts percent is computed over the played holes starting at index 9 for the back
            // nine and at 0 otherwise. Example: a back-nine round passes a count of 9 and a start
            // of 9.
            if (flight.getNHoles() == Flight.HOLES_9_LAST)
                startHole = 9;
            else
                startHole = 0;

            // Shown with one decimal and a trailing percent sign.
            roundRowHolder.puttsPercentView.setText(String.format("%.1f", flight.getPlayingScorecards().get(0).getTotalPuttsPercent(getHoleCount(flight), startHole)) + "%");
            roundRowHolder.spaceRow.setVisibility(View.GONE);
        } else {
            roundRowHolder.dateView.setText(DATE_FORMAT.format(new Date(flight.getDateTime())));
            roundRowHolder.infoView.setText(flight.getScorecard().getScorecardCourseName() + ", " + getHoleLabel(flight));

            roundRowHolder.spView.setText("");
            roundRowHolder.sfView.setText("");
            roundRowHolder.puttsView.setText("");
            roundRowHolder.pphView.setText("");
            roundRowHolder.puttsPercentView.setText("");

            roundRowHolder.spaceRow.setVisibility(View.VISIBLE);
        }

        return convertView;
    }
}
