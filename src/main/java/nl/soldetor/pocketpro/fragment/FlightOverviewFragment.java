/*
 * Shows a summary of the user's own scorecard in a flight: a title with course, date and hole
 * count, then total strokes, points, putts, putts per hole and putt percentage. The same flight is
 * handed on to SharePreviewFragment when the next button is pressed. onCreateView inflates the
 * layout and keeps the text views and the context. onActivityCreated then reads the flight from
 * the arguments, builds a FlightScorecardAdapter for the user's own scorecard and fills the views,
 * so it relies on onCreateView having run first.
 */
package nl.soldetor.pocketpro.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import nl.soldetor.pocketpro.R;
import nl.soldetor.pocketpro.adapter.FlightScorecardAdapter;
import nl.soldetor.pocketpro.model.Flight;
import nl.soldetor.pocketpro.model.PlayingScorecard;

public class FlightOverviewFragment extends BaseFragment implements View.OnClickListener {
    private Flight flight;
    private TextView totalScoreText, totalResultText, totalPuttsText, puttsPerHoleText;
    private TextView puttsPercentageText;
    private TextView titleText;
    private Context context;
    public FlightScorecardAdapter stats;

    /**
     * The flight travels as a Parcelable under "extra_flight", the key onActivityCreated reads
     * back.
     */
    public static Bundle createArguments(Flight flight) {
        Bundle result = new Bundle();
        result.putParcelable("extra_flight", flight);
        return result;
    }

    /**
     * Needs flight, stats, context and every text view to be set, which onActivityCreated ensures
     * before calling it. The date is the flight's millisecond timestamp printed with Joda-Time's
     * locale-dependent short date format. The title puts the course name on its first line and
     * "date - count holes" on its second.
     */
    public void updateViews() {
        String courseName = flight.getScorecard().getScorecardCourseName();
        long timestamp = flight.getDateTime();
        String dateHolesText = org.joda.time.format.DateTimeFormat.shortDate().print(timestamp) + " - " + flight.getHolesCount() +
                " " + context.getString(R.string.holes);

        String title = courseName + ",\n" + dateHolesText;
        titleText.setText(title);

        totalScoreText.setText(String.valueOf(stats.computeTotalStrokes()));
        totalResultText.setText(String.valueOf(stats.getTotalPoints()));
        totalPuttsText.setText(String.valueOf(stats.getTotalPutts()));

        // Putts per hole is shown with two decimals, and the putt percentage with one decimal
        // followed by a percent sign.
        puttsPerHoleText.setText(String.format("%.2f", stats.getAveragePutts()));
        puttsPercentageText.setText(String.format("%.1f", stats.getPuttsPercent()) + "%");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getHostActivity().setTitleAsync(R.string.share_results);
        flight = (Flight) getArguments().get("extra_flight");
        // Only the user's own scorecard is passed to the adapter, so every total shown below is
        // for that player alone.
        PlayingScorecard myScorecard = ScorecardHelper.findOwnScorecard(flight.getPlayingScorecards(), context);
        stats = new FlightScorecardAdapter(context, flight, myScorecard, null, false);
        updateViews();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_next:
                SharePreviewFragment sharePreviewFragment = new SharePreviewFragment();
                sharePreviewFragment.setArguments(SharePreviewFragment.createArguments(flight));

                // Replaces this fragment in the container and adds the transaction to the back
                // stack, so pressing back returns to this overview.
                getFragmentManager()
                        .beginTransaction()
                        .replace(R.id.container, sharePreviewFragment)
                        .addToBackStack("ShareTrainingFragment")
                        .commit();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.share_training_overview, container, false);
        // Taken from the inflated view; onActivityCreated and updateViews both depend on it.
        context = rootView.getContext();
        totalScoreText = (TextView) rootView.findViewById(R.id.total_score_textView);
        totalResultText = (TextView) rootView.findViewById(R.id.total_result_textView);
        totalPuttsText = (TextView) rootView.findViewById(R.id.total_putts_textView);

        puttsPerHoleText = (TextView) rootView.findViewById(R.id.total_putts_per_hole_view);
        puttsPercentageText = (TextView) rootView.findViewById(R.id.total_putts_percentage_view);

        titleText = (TextView) rootView.findViewById(R.id.title_text);
        rootView.findViewById(R.id.button_next).setOnClickListener(this);
        return rootView;
    }
}
