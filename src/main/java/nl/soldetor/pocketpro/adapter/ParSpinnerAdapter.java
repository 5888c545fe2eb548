/*
 * Renders SpinnerScoreIndicator items for both the closed spinner and its dropdown, using a light
 * or dark row layout. Items flagged as selected are drawn grey and reported disabled through
 * isEnabled. Because areAllItemsEnabled returns false, the list consults isEnabled, so a taken
 * stroke index cannot be picked again. The items list is public and shared with
 * StrokeIndexSelectionListener, which flips the selected flags.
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
import nl.soldetor.pocketpro.model.SpinnerScoreIndicator;

public class ParSpinnerAdapter extends ArrayAdapter {

	public List<SpinnerScoreIndicator> items;
	private Context context;
	private int layoutResource;
	private boolean useDarkTheme;

	public ParSpinnerAdapter(Context context, int layoutResource, List<SpinnerScoreIndicator> items, Boolean useDarkTheme) {
		super(context, layoutResource, items);
		this.items = items;
		this.context = context;
		this.layoutResource = layoutResource;
		this.useDarkTheme = useDarkTheme;
	}

	public SpinnerScoreIndicator getItemAt(int position) {
		return items.get(position);
	}

	@Override
	public boolean areAllItemsEnabled() {
        return false;
	}

	@Override
	public int getCount() {
		return items.size();
	}


	/**
	 * Dropdown rows reuse getView, so they get the same layout and the same coloring for taken
	 * items.
	 */
	@Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getView(position, convertView, parent);
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The theme only matters when inflating; a recycled view keeps the layout it was
            // created with.
            if (useDarkTheme)
                convertView = inflater.inflate(R.layout.par_list_item_dark, parent, false);
            else
                convertView = inflater.inflate(R.layout.par_list_item, parent, false);
        }
 
        TextView text = (TextView) convertView.findViewById(R.id.par_number);
        text.setText(items.get(position).getScore());

            // The text color is set on every bind because a recycled view may still carry the grey
            // of a previously taken item.
            if (items.get(position).isSelected()) {
                convertView.setClickable(false);
                text.setTextColor(context.getResources().getColor(R.color.graytext));
            } else {
            	if (useDarkTheme)
            		text.setTextColor(context.getResources().getColor(android.R.color.white));
            	else
            		text.setTextColor(context.getResources().getColor(R.color.grey_1));
            }
        		
        return convertView;
    }

	@Override
	public boolean isEnabled(int position) {
		return !items.get(position).isSelected();
	}

}
