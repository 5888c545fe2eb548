/*
 * Shows recent flights as list rows with the scorecard's course name, total par, a marker when
 * stroke indexes are incomplete, and how long ago the flight was. The age comes from the largest
 * Joda-Time unit with a nonzero count between the flight time and now. Plural resources supply the
 * text for that count.
 */
package nl.soldetor.pocketpro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.Months;
import org.joda.time.MutableDateTime;
import org.joda.time.Weeks;
import org.joda.time.Years;

import java.util.List;

import nl.soldetor.pocketpro.R;
import nl.soldetor.pocketpro.model.Flight;
import nl.soldetor.pocketpro.model.Scorecard;

public class RecentFlightListAdapter extends ArrayAdapter<Flight> {
	
	private Context context;

	public RecentFlightListAdapter(Context context, List<Flight> flights) {

		super(context, R.layout.scorecard_list_row, flights);
		this.context = context;
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	
		// A new holder is built on every call, and the views are looked up again even when
		// convertView is recycled.
		FlightRowHolder holder = new FlightRowHolder();
		
		if(convertView == null) {
			
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.scorecard_list_row, parent, false);
			
		}
		
		holder.unfinishedContainer = convertView.findViewById(R.id.unfinished_container);
		holder.courseTextView      = (TextView) convertView.findViewById(R.id.course_textview);
		holder.totalParTextView    = (TextView) convertView.findViewById(R.id.total_par_textview);
		holder.daysAgo             = (TextView) convertView.findViewById(R.id.days_ago);
		holder.noSiLayout          = (LinearLayout) convertView.findViewById(R.id.no_si_layout);
		
		Flight flight             = this.getItem(position);
		Scorecard scorecard       = flight.getScorecard();
		
		holder.courseTextView.setText(scorecard.getScorecardCourseName());					
		holder.totalParTextView.setVisibility(View.VISIBLE);					
		holder.totalParTextView.setText(String.format(context.getResources().getString(R.string.par_total_num), scorecard.getTotalPar()));
		
		// Visibility is set in both branches because a recycled row may still show the previous
		// flight's state.
		if (!scorecard.isHoleSiCompleted())
			holder.noSiLayout.setVisibility(View.VISIBLE);
		else
			holder.noSiLayout.setVisibility(View.GONE);
		
		//------------------- PERIOD ---------------------------//
			
		long end = flight.getDateTime();
	   		
		// A time of zero or less means the flight has no date, so the age text is cleared and
		// hidden.
		if (end>0) {
			
			MutableDateTime startDate = new MutableDateTime();
			startDate.setMillis(end);
			
			DateTime endDate = new DateTime();
			// Units are tried from years down to days. A flight 40 days ago has 0 years and 1
			// month and shows the one-month plural. A flight 10 days ago gives 0 months and 1
			// week. Less than one whole day falls through to the today string.
			int yearsValue = Years.yearsBetween(startDate, endDate).getYears();
			if (yearsValue > 0) {
				holder.daysAgo.setText(context.getResources().getQuantityString(R.plurals.years_ago, yearsValue, yearsValue));
			} else {
				int monthsValue = Months.monthsBetween(startDate, endDate).getMonths();
				if (monthsValue > 0) {
					holder.daysAgo.setText(context.getResources().getQuantityString(R.plurals.months_ago, monthsValue, monthsValue));
				} else {
					int weeksValue = Weeks.weeksBetween(startDate, endDate).getWeeks();
					if (weeksValue > 0) {
						holder.daysAgo.setText(context.getResources().getQuantityString(R.plurals.weeks_ago, weeksValue, weeksValue));
					} else {
						int daysValue = Days.daysBetween(startDate, endDate).getDays();
						if (daysValue > 0) {
							holder.daysAgo.setText(context.getResources().getQuantityString(R.plurals.days_ago, daysValue, daysValue));
						} else {
							holder.daysAgo.setText(R.string.today);
						}
					}
				}
			}
			// Shown again here because an earlier bind of this recycled view may have hidden it.
			holder.daysAgo.setVisibility(View.VISIBLE);
		} else { 
			
				holder.daysAgo.setText(null);
				holder.daysAgo.setVisibility(View.GONE);
		}
			
		return convertView;
		}

}
