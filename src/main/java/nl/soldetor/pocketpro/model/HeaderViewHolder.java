/*
 * A RecyclerView holder for a section header. It finds header_text once when it is built, so
 * binding only has to set the text.
 */
package nl.soldetor.pocketpro.model;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import nl.soldetor.pocketpro.R;

/**
 * Holds the text view of one scorecard_list_header section header.
 */
public class HeaderViewHolder extends RecyclerView.ViewHolder {

    public TextView headerText;

    public HeaderViewHolder(View itemView) {
        super(itemView);
        // itemView must contain a view with id header_text, or headerText stays null.
        headerText = (TextView) itemView.findViewById(R.id.header_text);
    }
}
