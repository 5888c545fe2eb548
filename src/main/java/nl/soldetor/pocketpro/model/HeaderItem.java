package nl.soldetor.pocketpro.model;

/**
 * Header row for a RecyclerView list. Its sort string is the header text itself, and its view type
 * is VIEW_TYPE_HEADER.
 */
public class HeaderItem implements RecyclerViewItem {
    private String headerText;

    /**
     * Leaves headerText null, so getSortString returns null until setHeaderText is called.
     */
    public HeaderItem() {}

    public HeaderItem(String text) {
        this.headerText = text;
    }

    public String getHeaderText() {
        return this.headerText;
    }

    @Override
    public String getSortString() {
        return this.headerText;
    }

    @Override
    public int getViewType() {
        return VIEW_TYPE_HEADER;
    }

    public void setHeaderText(String headerText) {
        this.headerText = headerText;
    }
}
