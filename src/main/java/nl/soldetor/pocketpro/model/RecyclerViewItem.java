/*
 * Contract for list rows: a sort key plus one of two view-type constants.
 */
package nl.soldetor.pocketpro.model;

public interface RecyclerViewItem {
    int VIEW_TYPE_HEADER = 3;
    int VIEW_TYPE_SCORECARD = 2;

    String getSortString();

    int getViewType();
}
