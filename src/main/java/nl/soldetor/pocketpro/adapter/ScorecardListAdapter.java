/*
 * Lists scorecards in the same row layout as flights, binding the course name, the total par
 * unless hideTotalPar is set, and the marker for incomplete stroke indexes. The age field is
 * always hidden. Row views are inflated only when no recycled view is offered, and every bind
 * looks them up again by id.
 */
package nl.soldetor.pocketpro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import nl.soldetor.pocketpro.R;
import nl.soldetor.pocketpro.model.Scorecard;

public class ScorecardListAdapter extends ArrayAdapter<Scorecard> {

	private Context context;
	/**
	 * When true, the total-par view is left untouched and keeps whatever visibility the layout or
	 * a recycled row already has.
	 */
	private boolean hideTotalPar;	
	
	public ScorecardListAdapter(Context context, List<Scorecard> scorecards, Boolean hideTotalPar) {

		super(context, R.layout.scorecard_list_row, scorecards);
		this.context = context;
		this.hideTotalPar = hideTotalPar;
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	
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
		
		Scorecard card = this.getItem(position);
		
		holder.courseTextView.setText(card.getScorecardCourseName().toString());
		holder.daysAgo.setVisibility(View.GONE);
		
		if (!hideTotalPar) {
			holder.totalParTextView.setVisibility(View.VISIBLE);					
			holder.totalParTextView.setText(String.format(context.getResources().getString(R.string.par_total_num), card.getTotalPar()));
		}
		
		// Set both ways because rows are recycled between scorecards.
		if (!card.isHoleSiCompleted())
			holder.noSiLayout.setVisibility(View.VISIBLE);
		else
			holder.noSiLayout.setVisibility(View.GONE);
				
		return convertView;
		}
	
}
