/*
 * Shows each CropOption as a crop_selector row with its icon and name, reusing a row view the list
 * passes back when there is one.
 */
package nl.soldetor.pocketpro.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import nl.soldetor.pocketpro.R;

public class CropOptionAdapter extends ArrayAdapter<CropOption>
{
    private ArrayList<CropOption> items;
    private LayoutInflater inflater;

    public CropOptionAdapter(Context context, ArrayList<CropOption> items)
    {
        super(context, R.layout.crop_selector, items);
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent)
    {
        // A recycled row is reused as is; otherwise a new one is inflated without a parent.
        if (view == null)
            view = this.inflater.inflate(R.layout.crop_selector, null);

        // items is the same list handed to super, so changes to it show after
        // notifyDataSetChanged.
        CropOption item = this.items.get(position);
        if (item != null)
        {
            ((ImageView) view.findViewById(R.id.iv_icon)).setImageDrawable(item.icon);
            ((TextView) view.findViewById(R.id.tv_name)).setText(item.name);
        }
        else
        {
            view = null;
        }

        return view;
    }
}
