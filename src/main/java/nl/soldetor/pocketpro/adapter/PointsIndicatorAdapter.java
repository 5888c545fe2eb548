/*
 * Lays out points indicators two to a row. The constructor pairs the list into arrays through
 * buildRows and hands them to ArrayAdapter. getView fills a left and a right column from each
 * pair, colouring the amount and choosing a singular or plural label. populateLayout uses the same
 * getView to place every row in a plain LinearLayout, and no row is enabled.
 */
package nl.soldetor.pocketpro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import nl.soldetor.pocketpro.R;
import nl.soldetor.pocketpro.model.PointsIndicator;

public class PointsIndicatorAdapter extends ArrayAdapter<PointsIndicator[]> {
    private Context context;

    public PointsIndicatorAdapter(Context context, List<PointsIndicator> indicators) {
        super(context, R.layout.points_indicator_layout, buildRows(indicators));
        this.context = context;
    }

    /**
     * Clears the layout first, so calling it again replaces the rows instead of adding more. Each
     * row is inflated fresh, with no recycled view and no parent.
     */
    public LinearLayout populateLayout(LinearLayout rootLayout) {
        int count = getCount();
        rootLayout.removeAllViews();
        for(int i = 0; i < count; i ++) {
            rootLayout.addView(getView(i, null, null));
        }
        return rootLayout;
    }

    @Override
    public boolean isEnabled(int position) {
       // Rows in a list view are then neither clickable nor selectable.
       return false;
    }

    /**
     * Pairs consecutive indicators, and an odd count leaves the last row's second slot null. Five
     * indicators give [0,1], [2,3], [4,null]; an empty list gives no rows.
     */
    private static List<PointsIndicator[]> buildRows(List<PointsIndicator> indicators) {
        List<PointsIndicator[]> rows = new ArrayList<>();
        int len = indicators.size();
        for (int i = 0; i < len; i = i+2) {
            if (i + 2 <= len) {
                // create 2-element array
                rows.add(new PointsIndicator[] {indicators.get(i), indicators.get(i+1)});
            } else {
                rows.add(new PointsIndicator[] {indicators.get(i), null});
            }
        }
        return rows;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.points_indicator_layout, parent, false);
        }

        PointsIndicator[] indicators = getItem(position);

        PointsRowHolder holder = new PointsRowHolder();
        holder.points0Text = (TextView)view.findViewById(R.id.points_amount0);
        holder.points0LabelText = (TextView)view.findViewById(R.id.points_amount0_label);
        holder.criteria0Text = (TextView)view.findViewById(R.id.points_criteria0);
        holder.points1Text = (TextView)view.findViewById(R.id.points_amount1);
        holder.points1LabelText = (TextView)view.findViewById(R.id.points_amount1_label);
        holder.criteria1Text = (TextView)view.findViewById(R.id.points_criteria1);

        List<TextView[]> columns = new ArrayList<>();
        columns.add(new TextView[] {holder.points0Text, holder.points0LabelText, holder.criteria0Text});
        columns.add(new TextView[] {holder.points1Text, holder.points1LabelText, holder.criteria1Text});

        holder.separatorLine = view.findViewById(R.id.horizontal_separator_line);
        // INVISIBLE keeps the line's space, so the first row keeps the same height as the rows
        // below it.
        if (position == 0) {
            holder.separatorLine.setVisibility(View.INVISIBLE); // only hide the first line
        } else {
            holder.separatorLine.setVisibility(View.VISIBLE);
        }
        // Each pair has two slots, matching the two column groups above. A null indicator leaves
        // its column's views as they were.
        for (int i = 0; i < indicators.length; i++) {
            TextView[] outputViews = columns.get(i);
            PointsIndicator pointsIndicator = indicators[i];
            if (pointsIndicator == null) continue; // skip null indicators
            int pts = pointsIndicator.getPoints();
            outputViews[0].setText(String.valueOf(pts));
            // Positive amounts are green, with the singular label only for exactly 1. Zero and
            // negative amounts are red with the plural label.
            if (pts > 0) {
                outputViews[0].setTextColor(context.getResources().getColor(R.color.higherscoregreen));
                if (pts == 1) {
                    outputViews[1].setText(context.getText(R.string.point));
                } else {
                    outputViews[1].setText(context.getText(R.string.points));
                }
            } else {
                outputViews[0].setTextColor(context.getResources().getColor(R.color.red_1));
                outputViews[1].setText(context.getText(R.string.points));
            }

            outputViews[2].setText(pointsIndicator.getLocaleCriteria());
        }

        view.setTag(holder);

        return view;
    }
}
