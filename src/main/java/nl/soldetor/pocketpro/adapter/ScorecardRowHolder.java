/*
 * Groups the views of one scorecard row, looked up by id in FlightScorecardAdapter.getView and
 * then filled and given spinner listeners.
 */
package nl.soldetor.pocketpro.adapter;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

public class ScorecardRowHolder {
    public View unfinishedContainer;
    public TextView holeNumberText;
    public TextView parText;
    public TextView parDiffText;
    public TextView siScoreText;
    public Spinner scoreSpinner;
    public TextView resultText;
    public Spinner puttsSpinner;

}
