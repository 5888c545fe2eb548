/*
 * Looks up the five row views once, when the holder is built, so binding code can set text and
 * visibility through the public fields without repeating findViewById. The inflated row must
 * contain each of these ids, and a missing one leaves its field null.
 */
package nl.soldetor.pocketpro.model;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import nl.soldetor.pocketpro.R;

public class ScorecardViewHolder extends RecyclerView.ViewHolder {

    public View rowContainer;
    public TextView scorecardCourse;
    public TextView scorecardTotalPar;
    public TextView timeAgo;
    public LinearLayout noSiLayout;

    public ScorecardViewHolder(View itemView) {
        super(itemView);
        rowContainer = itemView.findViewById(R.id.unfinished_container);
        scorecardCourse = (TextView) itemView.findViewById(R.id.course_textview);
        scorecardTotalPar = (TextView) itemView.findViewById(R.id.total_par_textview);
        timeAgo = (TextView) itemView.findViewById(R.id.days_ago);
        noSiLayout = (LinearLayout) itemView.findViewById(R.id.no_si_layout);
    }
}
