/*
 * Adapts a list of tee box strings for a list or spinner. The dropdown uses the same row view as
 * the closed state. The resource id goes to the superclass, while getView always inflates
 * par_list_item and writes the string into its par_number text view.
 */
package nl.soldetor.pocketpro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import nl.soldetor.pocketpro.R;

public class TeeBoxAdapter extends ArrayAdapter {

    private Context context;
    private int layoutResId;
    private List<String> items;

    /**
     * The raw list is stored as List<String>. getTeeBox returns its elements as String, so a
     * non-String element throws ClassCastException there.
     */
    public TeeBoxAdapter(Context context, int resId, List items) {
        super(context, resId, items);
        this.items = items;
        this.context = context;
        layoutResId = resId;
    }

    public String getTeeBox(int position) {
        return items.get(position);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Delegating here makes the dropdown rows look exactly like the selected row.
        return getView(position, convertView, parent);
    }

    /**
     * Goes through getTeeBox, so it returns the String held in this adapter's own list.
     */
    @Override
    public Object getItem(int position) {
        return getTeeBox(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View row = convertView;
        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.par_list_item, parent, false);
        }

        TextView text = (TextView) row.findViewById(R.id.par_number);
        // Text is set on every bind, so a recycled row always shows its current position's value.
        text.setText(items.get(position).toString());

        return row;
    }



}
