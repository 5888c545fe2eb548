/*
 * Plain holder for the views of one training row that TrainingListAdapter fills in getView. It has
 * no behaviour of its own.
 */
package nl.soldetor.pocketpro.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TrainingRowHolder {
    public View unfinishedContainer;

    public LinearLayout indicatorsContainer;
    public TextView countView;
    public TextView dateView;
    public TextView timeView;
}
