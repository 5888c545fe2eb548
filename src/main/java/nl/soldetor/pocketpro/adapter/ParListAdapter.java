/*
 * Drives the per-hole list where a scorecard's par and stroke index are chosen. The constructor
 * sets up the holes and a single stroke-index spinner adapter that every row shares, so an index
 * flagged as taken shows disabled in all rows. getView attaches ParSelectionListener and
 * StrokeIndexSelectionListener, which write into holes and call clearDuplicateStrokeIndex or
 * onHoleCompleted. lastFilledPosition gates the rows, so stroke indexes open one hole at a time
 * from the top.
 */
package nl.soldetor.pocketpro.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import nl.soldetor.pocketpro.R;
import nl.soldetor.pocketpro.model.Hole;
import nl.soldetor.pocketpro.model.Scorecard;
import nl.soldetor.pocketpro.model.SpinnerScoreIndicator;
import nl.soldetor.pocketpro.utils.CustomSpinner;

public class ParListAdapter extends BaseAdapter {

	private Context context;
	private int holeCount;	
	private final List<View> rowViews = new ArrayList<View>();
	
	List<SpinnerScoreIndicator> spinnerIndicators = new ArrayList<SpinnerScoreIndicator>();
	ArrayList<Hole> holes;
	ParSpinnerAdapter strokeIndexAdapter;
	Scorecard scorecard = null;
	/**
	 * Index of the first hole without a stroke index; rows up to and including it get an enabled
	 * stroke-index spinner.
	 */
	private int lastFilledPosition = 0;

	public ParListAdapter(Context context, int holeCount, Scorecard scorecard) {		
		this.context = context;
		this.holeCount = holeCount;
		this.holes = new ArrayList<Hole>();
		this.scorecard = scorecard;

		// getCount returns holeCount, so a given scorecard must hold at least that many holes.
		// Without a scorecard, each new hole gets number x+1, par 4 and Integer.MIN_VALUE as the
		// unset stroke index.
		for(int x = 0; x < holeCount; x++) {				

			if (scorecard != null) {
				holes = scorecard.getHoles();
				spinnerIndicators.add(new SpinnerScoreIndicator(String.format(context.getString(R.string.stroke_index_acron), String.valueOf(x+1)), x+1));
			} else {
				holes.add(x, (new Hole((x+1),4,Integer.MIN_VALUE)));	
				spinnerIndicators.add(new SpinnerScoreIndicator(String.format(context.getString(R.string.stroke_index_acron), String.valueOf(x+1)), x+1));
			}
		}

		// The dash at index 0 shifts the labels so that spinner position equals stroke index, for
		// example position 5 is index 5. setSelection(getStrokeIndex) and the listener's
		// items.get(strokeIndex) both rely on this.
		spinnerIndicators.add(0, new SpinnerScoreIndicator("-", Integer.MIN_VALUE));	
		strokeIndexAdapter = new ParSpinnerAdapter(context, R.layout.par_list_item, spinnerIndicators, false);

		// Counts the leading holes that already have a stroke index: with holes 1 to 3 set and
		// hole 4 unset, the loop stops at x=3 and leaves lastFilledPosition at 3.
		for (int x = 0; x < getCount(); x++) {			
			if (holes.get(x).getStrokeIndex() != Integer.MIN_VALUE) {
				lastFilledPosition = x+1;
			} else
				break; // first hole that has not been filled
		}	
	}

	public static float dpToPx(float dp, Context context){
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		return dp * (metrics.densityDpi / 160f);
	}

	/**
	 * Negative offset that lifts the par dropdown by one 48dp row per index up to the current
	 * selection, plus 8dp. At 160 dpi, selection 1 gives -(96+8) = -104 px.
	 */
	public int dropDownOffset(int position) {
		return (int) -(dpToPx(48f, context) * (position + 1) + dpToPx(8f, context));
	}

	public ArrayList<Hole> getHoles() {
		return this.holes;
	}

	/**
	 * Only the first other hole with this index is reset to unset; the refresh then rebinds the
	 * rows so that the cleared spinner shows the dash.
	 */
	public void clearDuplicateStrokeIndex(int currentPosition, int strokeIndex) {
		for(int i=0; i<getCount();i++) {
			if (i!=currentPosition&&holes.get(i).getStrokeIndex()==strokeIndex) {
				holes.get(i).setStrokeIndex(Integer.MIN_VALUE);
				break;
			}
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Advances the frontier only when the completed row is the frontier row, so filling hole 3
	 * while lastFilledPosition is 3 enables row 4 on the rebind.
	 */
	public void onHoleCompleted(int position) {
		if (lastFilledPosition==position) {
			lastFilledPosition = position + 1;
		}
		notifyDataSetChanged();
	}

	public boolean noStrokeIndexSet() {
		boolean noStrokeIndexSet = true;
		for(int i=0; i<this.getCount();i++) {
			if (holes.get(i).getStrokeIndex()!=Integer.MIN_VALUE) {
				noStrokeIndexSet = false;
				break;
			}
		}		
		return noStrokeIndexSet;
	}

	/**
	 * Maps par 3, 4 and 5 to spinner positions 0, 1 and 2, matching the list built in getView.
	 */
	public int getParIndex(int position) {
		return holes.get(position).getPar()-3;
	}

	public boolean allStrokeIndexSet() {
		boolean allStrokeIndexSet = true;
		for(int i=0; i<this.getCount();i++) {
			if (holes.get(i).getStrokeIndex()==Integer.MIN_VALUE) {
				allStrokeIndexSet = false;
				break;
			}
		}		
		return allStrokeIndexSet;
	}   

	public int getStrokeIndex(int position) {
		return holes.get(position).getStrokeIndex();
	}

	@Override
	public int getCount() {
		return holeCount;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@TargetApi(16)
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ParRowHolder holder = new ParRowHolder();

		if(convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.scorecard_create_par_list_row, parent, false);
		}	
		
		rowViews.add(convertView);

		if (position%2==0) {
			convertView.setBackgroundColor(context.getResources().getColor(R.color.background));
		} else
			convertView.setBackgroundColor(context.getResources().getColor(R.color.background2));

		holder.unfinishedContainer = convertView.findViewById(R.id.unfinished_container);
		holder.holeNumberText = (TextView) convertView.findViewById(R.id.holeNumber);
		holder.parSpinner     = (Spinner) convertView.findViewById(R.id.parSpinner);
		holder.siSpinner      = (CustomSpinner) convertView.findViewById(R.id.siSpinner);		

		holder.holeNumberText.setText(String.valueOf(position+1));

		List<SpinnerScoreIndicator> list = new ArrayList<SpinnerScoreIndicator>();
		list.add(new SpinnerScoreIndicator(String.format(context.getString(R.string.par_num), "3"), 3));
		list.add(new SpinnerScoreIndicator(String.format(context.getString(R.string.par_num), "4"), 4));
		list.add(new SpinnerScoreIndicator(String.format(context.getString(R.string.par_num), "5"), 5));

		ParSpinnerAdapter adapter = new ParSpinnerAdapter(context, R.layout.par_list_item, list, false);     
		holder.parSpinner.setAdapter(adapter);
		holder.parSpinner.setSelection((getParIndex(position)));

		holder.parSpinner.setOnItemSelectedListener(new ParSelectionListener(ParListAdapter.this, position));
		
		final int currentSelection = holder.parSpinner.getSelectedItemPosition();
		
		holder.parSpinner.setPopupBackgroundDrawable(new ColorDrawable(0x00FFFFFF));
		// The offset follows the current selection, so a row showing par 5 opens its dropdown two
		// rows higher than a row showing par 3.
		holder.parSpinner.setDropDownVerticalOffset(dropDownOffset(currentSelection));
		holder.parSpinner.setPopupBackgroundResource(android.R.drawable.dialog_holo_light_frame);
		strokeIndexAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// Rows past the frontier are disabled and lose their adapter, which forces stroke indexes
		// to be filled in hole order.
		if (position<=lastFilledPosition) {
			holder.siSpinner.setAdapter(strokeIndexAdapter);
			holder.siSpinner.setEnabled(true);

			if (holes.get(position).getStrokeIndex()>Integer.MIN_VALUE)
				holder.siSpinner.setSelection(getStrokeIndex(position));
			else
				holder.siSpinner.setSelection(0);
			
			// A fresh listener is attached on each bind. Its initialized flag makes it skip its
			// first callback, so the selection set just above is not stored as a user choice.
			holder.siSpinner.setOnItemSelectedListener(new StrokeIndexSelectionListener(ParListAdapter.this, position));
		} else {
			holder.siSpinner.setEnabled(false);
			holder.siSpinner.setAdapter(null);			
		}
		
		holder.siSpinner.setPopupBackgroundResource(android.R.drawable.dialog_holo_light_frame);
		return convertView;
	}

}
