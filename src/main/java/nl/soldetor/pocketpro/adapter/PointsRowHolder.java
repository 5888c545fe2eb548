/*
 * Holds the amount, label and criteria views of a points row's two columns, plus its separator.
 */
package nl.soldetor.pocketpro.adapter;

import android.view.View;
import android.widget.TextView;

class PointsRowHolder {
    TextView points0Text;
    TextView points0LabelText;
    TextView criteria0Text;
    TextView points1Text;
    TextView points1LabelText;
    TextView criteria1Text;
    View separatorLine;
}
