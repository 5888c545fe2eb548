/*
 * Draws one dot per exercise to show progress through a training. Dot size marks the selected
 * exercise: 16dp for the selected one and 12dp for the rest. Colour marks the score: dark green
 * when the score is Integer.MIN_VALUE, meaning none, and white otherwise. fillLayout builds every
 * row at once through getView with a null parent and adds them to a given LinearLayout. All dots
 * of one size share a single LayoutParams object created in the constructor.
 */
package nl.soldetor.pocketpro.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.List;

import nl.soldetor.pocketpro.R;
import nl.soldetor.pocketpro.model.Exercise_object;
import nl.soldetor.pocketpro.utils.ViewUtils;

public class ProgressIndicatorAdapter extends ArrayAdapter<Exercise_object> {

    /**
     * The same list given to the superclass, kept so getView can read the item at a position.
     */
    private List<Exercise_object> items;
    /**
     * Fixed at construction. A value outside 0..count-1 matches no position, so every dot is drawn
     * small.
     */
    private int selectedIndex;
    private Context context;
    /**
     * One params instance per size is shared by every dot of that size. Changing it would resize
     * all of them at once.
     */
    private RelativeLayout.LayoutParams largeParams;
    private RelativeLayout.LayoutParams smallParams;

    public ProgressIndicatorAdapter(Context context, List<Exercise_object> items, int selectedIndex) {
        super(context, R.layout.training_progress_item, items);
        this.context = context;
        this.items = items;
        this.selectedIndex = selectedIndex;
        initLayoutParams();
    }

    private void initLayoutParams() {
        // Converts dp to pixels and truncates. At density 2.0, 16dp becomes 32px and 12dp becomes
        // 24px.
        int largeSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
            context.getResources().getDisplayMetrics());
        int smallSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
            context.getResources().getDisplayMetrics());

        largeParams = new RelativeLayout.LayoutParams(largeSize, largeSize);
        smallParams = new RelativeLayout.LayoutParams(smallSize, smallSize);
    }

    /**
     * The four factory methods differ only in drawable and size. Each call creates a new view,
     * because a view can have only one parent.
     */
    private RelativeLayout createWhiteIndicator() {
        Drawable circleDrawable = context.getResources().getDrawable(R.drawable.circle_white);
        RelativeLayout dot = new RelativeLayout(context);
        ViewUtils.setBackground(dot, circleDrawable);
        dot.setLayoutParams(largeParams);
        return dot;
    }

    private RelativeLayout createSmallWhiteIndicator() {
        Drawable circleDrawable = context.getResources().getDrawable(R.drawable.circle_white);
        RelativeLayout dot = new RelativeLayout(context);
        ViewUtils.setBackground(dot, circleDrawable);
        dot.setLayoutParams(smallParams);
        return dot;
    }

    private RelativeLayout createDarkGreenIndicator() {
        Drawable circleDrawable = context.getResources().getDrawable(R.drawable.circle_dark_green);
        RelativeLayout dot = new RelativeLayout(context);
        ViewUtils.setBackground(dot, circleDrawable);
        dot.setLayoutParams(largeParams);
        return dot;
    }

    private RelativeLayout createSmallDarkGreenIndicator() {
        Drawable circleDrawable = context.getResources().getDrawable(R.drawable.circle_dark_green);
        RelativeLayout dot = new RelativeLayout(context);
        ViewUtils.setBackground(dot, circleDrawable);
        dot.setLayoutParams(smallParams);
        return dot;
    }

    public LinearLayout fillLayout(LinearLayout layout) {
        // Existing children are removed first, so calling fillLayout again redraws the dots
        // instead of appending a second set.
        int count = getCount();
        layout.removeAllViews();
        for (int i = 0; i < count; i++) {
            // With a null parent, the inflated row's XML layout params are not applied. The
            // LinearLayout gives it default wrap_content params instead.
            layout.addView(getView(i, null, null));
        }
        return layout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is always inflated and convertView is not reused. Each result is therefore a
        // separate view that can be added to the layout.
        View row = inflater.inflate(R.layout.training_progress_item, parent, false);
        RelativeLayout pContainer = (RelativeLayout) row.findViewById(R.id.training_progress_indicator_container);
        // The selected exercise gets the large dot, all others the small one
        boolean active = position == selectedIndex;
        Exercise_object item = items.get(position);
        // With selectedIndex 2: an unscored item at 0 gets a small dark green dot, and a scored
        // item at 2 gets a large white dot.
        if (item.getScore() == Integer.MIN_VALUE) {
            if (active) {
                pContainer.addView(createDarkGreenIndicator());
            } else {
                pContainer.addView(createSmallDarkGreenIndicator());
            }
        } else {
            if (active) {
                pContainer.addView(createWhiteIndicator());
            } else {
                pContainer.addView(createSmallWhiteIndicator());
            }
        }
        return row;
    }
}
