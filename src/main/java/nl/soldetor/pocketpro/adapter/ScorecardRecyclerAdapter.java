/*
 * Binds a flat list of scorecards into RecyclerView rows; clicking a row opens
 * FlightCreateFragment and closes the popup passed to the constructor. The list arrives later
 * through setScorecards, which replaces it and refreshes every row; until then the item count is
 * zero. onCreateViewHolder and onBindViewHolder delegate to typed helpers that work on
 * ScorecardViewHolder.
 */
package nl.soldetor.pocketpro.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import java.util.List;

import nl.soldetor.pocketpro.R;
import nl.soldetor.pocketpro.model.Scorecard;
import nl.soldetor.pocketpro.model.ScorecardViewHolder;

public class ScorecardRecyclerAdapter extends RecyclerView.Adapter  {

    List<Scorecard> scorecards;
    FragmentManager fragmentManager;
    private Context context;
    private boolean hideTotalPar;
    PopupWindow popup;

    public ScorecardRecyclerAdapter(Context context, FragmentManager fm, PopupWindow pw) {
        fragmentManager = fm;
        this.context = context;
        this.popup = pw;
    }

    public ScorecardViewHolder createScorecardViewHolder(ViewGroup parent, int viewType) {
        return new ScorecardViewHolder(LayoutInflater.from(context).inflate(R.layout.scorecard_list_row, parent, false));
    }

    public void setScorecards(List<Scorecard> scorecards) {
        this.scorecards = scorecards;
        this.notifyDataSetChanged();
    }

    public void bindScorecard(ScorecardViewHolder holder, int position) {

        // position is below getItemCount, so this runs only after setScorecards has supplied a
        // list.
        Scorecard scorecard = scorecards.get(position);
        holder.scorecardCourse.setText(scorecard.getScorecardCourseName());
        // The age field does not apply to scorecards and is hidden on every bind.
        holder.timeAgo.setVisibility(View.GONE);

        if (!hideTotalPar) {
            holder.scorecardTotalPar.setVisibility(View.VISIBLE);
            holder.scorecardTotalPar.setText(String.format(context.getResources().getString(R.string.par_total_num), scorecard.getTotalPar()));
        }

        if (!scorecard.isHoleSiCompleted())
            holder.noSiLayout.setVisibility(View.VISIBLE);
        else
            holder.noSiLayout.setVisibility(View.GONE);

        // A new listener on each bind ties the recycled row to the scorecard it now shows.
        holder.itemView.setOnClickListener(new ScorecardPopupClickListener(ScorecardRecyclerAdapter.this, scorecard));

    }

    @Override
    public int getItemCount() {

        return scorecards == null ? 0 : scorecards.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindScorecard((ScorecardViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createScorecardViewHolder(parent, viewType);
    }
}
