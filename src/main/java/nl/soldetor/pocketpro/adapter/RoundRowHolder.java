package nl.soldetor.pocketpro.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/*
 * Class for the round list row
 */
public class RoundRowHolder {
	/**
	 * Views of one flight_list_row, looked up once and kept as the row's tag.
	 */
	public View unfinishedContainer;
	public RelativeLayout spaceRow;
	public TextView dateView;
	public TextView infoView;
	public TextView spView;
	public TextView sfView;
	public TextView puttsView;
	public TextView pphView;
	public TextView puttsPercentView;
}
