/*
 * Shows scorecards alphabetically under letter headers in a RecyclerView and supplies the
 * fast-scroller bubble letter. The constructor mixes the scorecards with a "#" header and A to Z
 * headers, sorts them with RecyclerViewItemComparator and drops headers that have no scorecards,
 * which fixes the list once. Each item's view type picks the header or scorecard layout. A
 * scorecard click opens FlightCreateFragment through ScorecardClickListener, using the fragment
 * manager held here.
 */
package nl.soldetor.pocketpro.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import nl.soldetor.pocketpro.R;
import nl.soldetor.pocketpro.fastscroller.BubbleTextProvider;
import nl.soldetor.pocketpro.model.HeaderItem;
import nl.soldetor.pocketpro.model.HeaderViewHolder;
import nl.soldetor.pocketpro.model.RecyclerViewItem;
import nl.soldetor.pocketpro.model.Scorecard;
import nl.soldetor.pocketpro.model.ScorecardViewHolder;
import nl.soldetor.pocketpro.model.comparator.RecyclerViewItemComparator;

public class ScorecardSectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements BubbleTextProvider {

    List<RecyclerViewItem> items;
    FragmentManager fragmentManager;
    private Context context;
    private boolean hideTotalPar;

    /**
     * The scorecards are copied into a new list, so later additions to or removals from the
     * caller's list do not reach the adapter.
     */
    public ScorecardSectionAdapter(Context context, List<Scorecard> scorecards, Boolean hideTotalPar, FragmentManager fm) {
        fragmentManager = fm;
        this.context = context;
        this.hideTotalPar = hideTotalPar;
        List<RecyclerViewItem> listItems = new ArrayList<>();

        for (Scorecard scorecard : scorecards)
            listItems.add(scorecard);

        this.items = insertHeaders(listItems);
        this.notifyDataSetChanged();
    }

    /**
     * Changes and returns the passed list. The removal pass relies on the sort putting each header
     * directly before its own scorecards. With scorecards only under A and Z, every other header
     * is followed by another header or comes last, so the result is header A, its scorecards,
     * header Z, its scorecards.
     */
    private List<RecyclerViewItem> insertHeaders(List<RecyclerViewItem> listItems) {

        listItems.add(new HeaderItem("#"));

        // Together with "#", this adds 27 headers before sorting.
        for (char letter = 65; letter <= 90; letter++) // A-Z
            listItems.add(new HeaderItem(String.valueOf(letter)));

        Collections.sort(listItems, new RecyclerViewItemComparator());

        // Remove empty headers (view type 3 is a header)
        for (int x = listItems.size()-1; x >=0; x--) {
            // Walking backwards keeps the indexes of unvisited items valid after a removal. A
            // header followed directly by another header, or last, has no scorecards, so it is removed.
            if ((listItems.get(x).getViewType()==RecyclerViewItem.VIEW_TYPE_HEADER) && (x+1 == listItems.size() || listItems.get(x+1).getViewType() == RecyclerViewItem.VIEW_TYPE_HEADER)) {
                listItems.remove(x);
            }
        }
        return listItems;
    }

    @Override
    public String textForPosition(int position) {
        String startingLetter;

        if (items != null) {
            startingLetter = items.get(position).getSortString();
            startingLetter = (""+startingLetter.charAt(0)).toUpperCase();
            if ("A".compareTo(startingLetter)>0)
                startingLetter = "#";
        } else
            startingLetter = "";

        return startingLetter;
    }

    @Override
    public int getItemCount() {

        return items == null ? -1 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getViewType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        // Only the two view types declared on RecyclerViewItem get a holder; any other type yields
        // null.
        switch (viewType) {
            case RecyclerViewItem.VIEW_TYPE_HEADER: // header
                holder = new HeaderViewHolder(LayoutInflater.from(context).inflate(R.layout.scorecard_list_header, parent, false));
                break;
            case RecyclerViewItem.VIEW_TYPE_SCORECARD: // scorecard
                holder = new ScorecardViewHolder(LayoutInflater.from(context).inflate(R.layout.scorecard_list_row, parent, false));
                break;
            default:
                holder = null;
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The item at this position is cast to HeaderItem or Scorecard to match the holder, which
        // holds because getItemViewType reads that same item.
        switch (holder.getItemViewType()) {

            case RecyclerViewItem.VIEW_TYPE_HEADER: // header
                HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
                HeaderItem headerItem = (HeaderItem) items.get(position);
                headerHolder.headerText.setText(headerItem.getHeaderText());
                break;

            case RecyclerViewItem.VIEW_TYPE_SCORECARD: // scorecard
                ScorecardViewHolder scorecardHolder = (ScorecardViewHolder) holder;
                Scorecard scorecard = (Scorecard) items.get(position);

                scorecardHolder.scorecardCourse.setText(scorecard.getScorecardCourseName());
                scorecardHolder.timeAgo.setVisibility(View.GONE);

                if (!hideTotalPar) {
                    scorecardHolder.scorecardTotalPar.setVisibility(View.VISIBLE);
                    scorecardHolder.scorecardTotalPar.setText(String.format(context.getResources().getString(R.string.par_total_num), scorecard.getTotalPar()));
                }

                if (!scorecard.isHoleSiCompleted())
                    scorecardHolder.noSiLayout.setVisibility(View.VISIBLE);
                else
                    scorecardHolder.noSiLayout.setVisibility(View.GONE);

                // A new listener is attached on each bind, so a recycled row opens the scorecard
                // it now shows.
                scorecardHolder.itemView.setOnClickListener(new ScorecardClickListener(ScorecardSectionAdapter.this, scorecard));

                break;
        }
    }
}
