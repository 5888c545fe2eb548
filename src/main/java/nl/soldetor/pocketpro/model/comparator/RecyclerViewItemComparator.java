/*
 * Orders RecyclerViewItem objects alphabetically by sort string, ignoring case, so "apple" and
 * "Apple" compare as equal.
 */
package nl.soldetor.pocketpro.model.comparator;

import java.util.Comparator;

import nl.soldetor.pocketpro.model.RecyclerViewItem;

public class RecyclerViewItemComparator implements Comparator<RecyclerViewItem> {

    @Override
    public int compare(RecyclerViewItem item1, RecyclerViewItem item2){
        return item1.getSortString().compareToIgnoreCase(item2.getSortString());
    }
}
