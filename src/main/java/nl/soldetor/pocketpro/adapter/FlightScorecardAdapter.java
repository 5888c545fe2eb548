/*
 * Shows one player's scorecard in a flight as one row per hole, with par, par difference, stroke
 * index, the Stableford result and spinners for strokes and putts. The constructor and
 * notifyDataSetChanged both rebuild the per-row points list and work out the current hole from the
 * stored strokes and putts. Rows up to the current hole are editable and the current one is
 * outlined; later rows are disabled. Spinner choices are sent to ScorecardRepository, recompute
 * that row's points and move the current hole on through onHoleScored. With the watch enabled, the
 * current hole is kept in ActiveRound's resume hole instead of locally, and hole changes go to
 * SmartWatchService.
 */
package nl.soldetor.pocketpro.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import nl.soldetor.pocketpro.ActiveRound;
import nl.soldetor.pocketpro.R;
import nl.soldetor.pocketpro.f.ActionListener;
import nl.soldetor.pocketpro.model.Flight;
import nl.soldetor.pocketpro.model.PlayingHole;
import nl.soldetor.pocketpro.model.PlayingScorecard;
import nl.soldetor.pocketpro.model.SpinnerScoreIndicator;
import nl.soldetor.pocketpro.service.SmartWatchService;
import nl.soldetor.pocketpro.utils.HoleScoreCalculator;
import nl.soldetor.pocketpro.utils.ScorecardRepository;

/**
 * Row positions run from 0 to getCount()-1. Each maps to the hole index position+holeOffset in the
 * scorecard's hole lists.
 */
public class FlightScorecardAdapter extends BaseAdapter {

    /**
     * Added to a row position to get a hole index. It is 9 for a last-nine flight, where row 0 is
     * hole index 9 and is shown as hole 10; otherwise it is 0.
     */
    int holeOffset = 0;
    /**
     * Supplies Stableford points, spinner options and spinner positions per hole index. It comes
     * from ActiveRound's summary for this scorecard when one exists, else it is built here from
     * the flight.
     */
    HoleScoreCalculator scoring;
    /**
     * Holds one result per row from getStablefordPoints, indexed by row rather than by hole. It is
     * rebuilt in notifyDataSetChanged.
     */
    List<Integer> points;
    PlayingScorecard playingScorecard;
    Context context;
    private Flight flight;
    private List<View> rowViews = new ArrayList<>();
    /**
     * May be null. When set, it hears onSelected when the whole card is valid and onCleared
     * otherwise, once per getView call.
     */
    private ActionListener callback;
    /**
     * True when the card's player name equals PlayingScorecard.YOU. It picks the light layout,
     * colours and popups; other cards get the dark ones.
     */
    private boolean userCard;
    /**
     * Holds a row position, not a hole index. It can reach getCount() once every row is complete,
     * and then no row is outlined. Read it through getCurrentHole, which may overwrite it.
     */
    private int currentHole = 0;
    /**
     * When true, the current hole is read from and written to ActiveRound's resume hole, and hole
     * events are sent to SmartWatchService.
     */
    boolean watchEnabled;

    public FlightScorecardAdapter(Context context, Flight flight, PlayingScorecard scorecard, ActionListener callback, boolean watchEnabled) {
        this.context = context;
        this.callback = callback;
        this.flight = flight;
        this.watchEnabled = watchEnabled;
        this.playingScorecard = scorecard;
        // Reuses the round's calculator for this scorecard if ActiveRound has one.
        this.scoring = ActiveRound.getInstance().getSummary(scorecard);
        if (scoring == null) {
            this.scoring = new HoleScoreCalculator(this.flight, playingScorecard);
        }

        points = new ArrayList<>();
        if(this.flight.getNHoles() == Flight.HOLES_9_LAST){
            holeOffset = 9;
        }

        // Fills one entry per row, so points.get(row) lines up with row positions. An
        // Integer.MIN_VALUE entry counts as "no result" for formatResult, getTotalPoints and
        // isScoreValid.
        for (int i = 0; i < getCount(); i++) {
            int pts = scoring.getStablefordPoints(i+holeOffset, playingScorecard.getHoles().get(i+holeOffset).getStrokes());
            points.add(i, pts);
        }

        // check which holes are filled in:
        for (int i = 0; i < getCount(); i++) {
            // The loop does not stop after setting a hole, so the last filled row wins. Example:
            // hole 0 complete gives 1; hole 1 with 5 strokes and no putts gives 1; hole 2
            // unentered breaks; the current hole is 1.
            if (playingScorecard.getHoles().get(i+holeOffset).getStrokes() == Integer.MIN_VALUE) {
                // no more strokes entered.
                break;
            } else
            if (playingScorecard.getHoles().get(i+holeOffset).getPutts() == Integer.MIN_VALUE && playingScorecard.getHoles().get(i + holeOffset).getStrokes() > 1) {
                // More than one stroke with no putts keeps this row current, because putts are
                // still expected. A row with -1, 0 or 1 strokes counts as complete without putts.
                setCurrentHole(i);
            } else {
                setCurrentHole(i + 1);
            }
        }

        // is this current users card?
        if (playingScorecard.getPlayerName().equals(PlayingScorecard.YOU)) {
            userCard = true;
        } else {
            userCard = false;
        }

    }

    /**
     * The watch side gets the absolute hole index. For example, row 2 of a last-nine card is
     * stored as 11.
     */
    private void setCurrentHole(int i) {
        currentHole = i;
        if (watchEnabled) {
            ActiveRound.getInstance().setResumeHole(getStartOffset() + i);
        }

    }

    /**
     * With the watch enabled, ActiveRound's resume hole overrides the local field, so any change
     * made to it elsewhere moves the current row. Subtracting the start offset turns it back into
     * a row position.
     */
    private int getCurrentHole() {
        if (watchEnabled) {
            currentHole = (ActiveRound.getInstance().getResumeHole() - getStartOffset());
        }
        return currentHole;
    }

    /**
     * Uses the same rule as holeOffset. Both must agree for a value to reach ActiveRound and come
     * back to the same row.
     */
    private int getStartOffset() {
        return this.flight.getNHoles() == Flight.HOLES_9_LAST ? 9 : 0;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * Advances only when the scored row is the current one, so rescoring an earlier row leaves the
     * current hole alone. The bound lets the current hole reach getCount(). It always refreshes,
     * and the refresh works out the current hole again from the scorecard.
     */
    public void onHoleScored(int currentPosition) {
        if (getCurrentHole() == currentPosition && currentPosition < getCount()) {
            setCurrentHole(currentPosition + 1);
            if (watchEnabled) {
                SmartWatchService.requestHoleInfo(context);
            }
        }
        refresh();
    }

    /**
     * Alternates two colours by row parity: the light pair for the user's card and the dark pair
     * for the others.
     */
    public void setRowBackground(int position, View view) {
        if (userCard) {
            if (position % 2 == 0) {
                view.setBackgroundColor(context.getResources().getColor(R.color.background));
            } else {
                view.setBackgroundColor(context.getResources().getColor(R.color.background2));
            }
        } else {
            if (position % 2 == 0) {
                view.setBackgroundColor(context.getResources().getColor(R.color.backgroundDark));
            } else {
                view.setBackgroundColor(context.getResources().getColor(R.color.backgroundDark2));
            }

        }
    }

    /**
     * Integer.MIN_VALUE marks a missing value and is shown as a dash.
     */
    public String formatResult(int result) {
        return result == Integer.MIN_VALUE ? "-" : String.valueOf(result);
    }

    /**
     * Replaces the plain colour with an outlined drawable. getView calls this after
     * setRowBackground and only for the current row, so the outline overrides the colour.
     */
    public void setRowDrawable(int position, View rowView) {
        if (userCard) {
            if (position % 2 == 0) {
                rowView.setBackgroundResource(R.drawable.bottom_top_list_row_stroke_color_current_even);
            } else {
                rowView.setBackgroundResource(R.drawable.bottom_top_list_row_stroke_color_current_odd);
            }
        } else {
            if (position % 2 == 0) {
                rowView.setBackgroundResource(R.drawable.bottom_top_list_row_stroke_color_other_even);
            } else {
                rowView.setBackgroundResource(R.drawable.bottom_top_list_row_stroke_color_other_odd);
            }

        }

    }

    /**
     * The card is valid only when every row has a points result and every hole's entry is complete
     * enough.
     */
    public boolean isScoreValid() {
        for (int i = 0; i < points.size(); i++) {
            if (points.get(i) == Integer.MIN_VALUE) {
                return false;
            }

        }
        for (int i = 0; i < getCount(); i++) {
            // && binds tighter than ||, so this reads strokes < -1 || (strokes > 1 && putts < 0).
            // An unentered hole (Integer.MIN_VALUE) fails, as do 5 strokes with no putts. Strokes
            // of -1, 0 or 1 pass without putts.
            if (playingScorecard.getHoles().get(i+holeOffset).getStrokes() < -1 ||
                    playingScorecard.getHoles().get(i+holeOffset).getStrokes() > 1 &&
                    playingScorecard.getHoles().get(i+holeOffset).getPutts() < 0) {
                return false;
            }
        }

        return true;

    }

    /**
     * Takes a hole index, not a row, and subtracts the course par from the par the calculator
     * reports for that hole. Calculator par 5 against course par 4 gives "+1", 3 against 4 gives
     * "-1", and equal pars give "0".
     */
    public String formatParDiff(int holeIndex) {
        int par = this.flight.getScorecard().getHoles().get(holeIndex).getPar();

        int diff = scoring.getHoleByNumber(holeIndex).getPar() - par;
        return diff > 0 ? "+" + String.valueOf(diff) : String.valueOf(diff);
    }

    /**
     * True only when neither stored total is Integer.MIN_VALUE.
     */
    public boolean hasTotals() {
        return playingScorecard.getTotalStrokes() != Integer.MIN_VALUE && playingScorecard.getTotalStableford() != Integer.MIN_VALUE;
    }

    /**
     * Positive stroke counts are added as they are, and -1 adds 2*par+1; for example, a failed par
     * 4 adds 9. Zero, Integer.MIN_VALUE and any other negative value add nothing.
     */
    public int computeTotalStrokes() {
        int sum = 0;
        for (int i = 0; i < getCount(); i++) {
                if (playingScorecard.getHoles().get(i+holeOffset).getStrokes() > 0) {
                    sum += playingScorecard.getHoles().get(i+holeOffset).getStrokes();
                } else if (playingScorecard.getHoles().get(i+holeOffset).getStrokes() == -1) {
                    // failed hole, use 2*par + 1
                    sum += 2 * flight.getScorecard().getHoles().get(i+holeOffset).getPar() + 1;
                }

            }
        return sum;
    }

    /**
     * Adds up the per-row points; for example, entries 2, MIN_VALUE and 3 give 5.
     */
    public int getTotalPoints() {
        int sum = 0;
        for (int i = 0; i < points.size(); i++) {
            // holes without a result (Integer.MIN_VALUE) add nothing
            if (points.get(i) != Integer.MIN_VALUE) {
                sum += points.get(i);
            }
        }
        return sum;
    }

    /**
     * Negative putts include the Integer.MIN_VALUE marker for "no putts entered".
     */
    public int getTotalPutts() {
        int putts = 0;
        for (int i = 0; i < getCount(); i++) {
            if (playingScorecard.getHoles().get(i+holeOffset).getPutts() < 0) {
                // ignore negative values
                putts += 0;
            } else {
                putts += playingScorecard.getHoles().get(i+holeOffset).getPutts();
            }
        }
        return putts;
    }

    /**
     * Divides by every row, played or not. So 18 putts on a 9-hole card give 2.0 even if only some
     * holes are entered. getCount is never zero.
     */
    public float getAveragePutts() {
        return (float)getTotalPutts() / (float) getCount();
    }

    /**
     * How many dataitems there are
     */
    @Override
    public int getCount() {
        // Both nine-hole variants give 9 rows; only HOLES_18 gives 18.
        return flight.getNHoles() == Flight.HOLES_18 ? 18 : 9;
    }

    /**
     * Putts come from all rows, but strokes only from positive entries. For example, 18 putts over
     * 45 strokes gives 40.0. With no positive strokes the result is 0.
     */
    public float getPuttsPercent() {
        float strokes = 0;
        // only holes with a positive stroke count are taken into account
        for (int i = 0; i < getCount(); i++) {
            if (playingScorecard.getHoles().get(i+holeOffset).getStrokes() > 0) {
                strokes += playingScorecard.getHoles().get(i+holeOffset).getStrokes();
            }
        }
        return strokes != 0 ? (float) getTotalPutts() / strokes * 100f : 0;
    }

    /**
     * Currently used for item selection, do nothing at the moment.
     */
    @Override
    public Object getItem(int position) {
        // Rows carry no item objects; getView reads the scorecard directly by position.
        return null;
    }

    /**
     * Return the itemID, we don't need this at the moment
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Build the views for the different rows.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A new holder is made on each call. It is used only within this call and by its spinner
        // listeners, and is never stored on the view.
        final ScorecardRowHolder holder = new ScorecardRowHolder();

        // Checks the whole card on every row bind, so the callback is told the card's validity
        // once per getView call.
        if (isScoreValid()) {
            if (callback != null) {
                callback.onSelected();
            }
        } else if (callback != null) {
            callback.onCleared();
        }

        View rowView = convertView;
        // userCard is fixed for the adapter, so a recycled view already has the matching light or
        // dark layout.
        if (rowView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (userCard) { // light layout for the user's own card
                rowView = inflater.inflate(R.layout.flight_scorecard_list_row, parent, false);
            } else {
                rowView = inflater.inflate(R.layout.flight_scorecard_list_row_dark, parent, false);
            }
        }

        // Resets the background on every bind, so a recycled view that was outlined as current
        // loses the outline unless setRowDrawable runs again below.
        setRowBackground(position, rowView);
        rowViews.add(rowView);

        holder.unfinishedContainer = rowView.findViewById(R.id.unfinished_container);
        holder.holeNumberText = (TextView) rowView.findViewById(R.id.holeNumber);
        holder.parText = (TextView) rowView.findViewById(R.id.parTextView);
        holder.parDiffText = (TextView) rowView.findViewById(R.id.siTextView);
        holder.siScoreText = (TextView) rowView.findViewById(R.id.siScoreTextView);
        holder.scoreSpinner = (Spinner) rowView.findViewById(R.id.scoreSpinner);
        holder.resultText = (TextView) rowView.findViewById(R.id.resultTextView);
        holder.puttsSpinner = (Spinner) rowView.findViewById(R.id.puttsSpinner);

        // A 1-based absolute hole number, used for the label and for watch requests; row 0 of a
        // last-nine card is hole 10.
        final int holeNumber = position + 1 + holeOffset;
        holder.holeNumberText.setText(String.valueOf(holeNumber));
        if (watchEnabled) {
            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SmartWatchService.requestHole(v.getContext(), holeNumber);
                }
            });
        }

        holder.parText.setText(String.valueOf(flight.getScorecard().getHoles().get(position+holeOffset).getPar()));
        holder.parDiffText.setText(formatParDiff(position+holeOffset));
        String si = String.valueOf(flight.getScorecard().getHoles().get(position+holeOffset).getStrokeIndex());
        if (String.valueOf(Integer.MIN_VALUE).equals(si)) {
            si = ""; // if unavailable, we say no value so it is not visible
        }
        holder.siScoreText.setText(si);
        if(userCard) {
            holder.scoreSpinner.setPopupBackgroundResource(android.R.drawable.dialog_holo_light_frame);
            holder.puttsSpinner.setPopupBackgroundResource(android.R.drawable.dialog_holo_light_frame);
        } else {
            holder.scoreSpinner.setPopupBackgroundResource(android.R.drawable.dialog_holo_dark_frame);
            holder.puttsSpinner.setPopupBackgroundResource(android.R.drawable.dialog_holo_dark_frame);
        }


        PlayingHole playingHole = playingScorecard.getHoles().get(position+holeOffset);
        int strokes = playingHole.getStrokes();
        int putts = playingHole.getPutts();
        // Spinner positions for the stored strokes and putts, worked out by the calculator. They
        // also seed the tags that the listeners compare against.
        int scorePos = scoring.getPositionForScore(position+holeOffset, playingScorecard.getHoles().get(position+holeOffset).getStrokes());
        int puttsPos = scoring.getPositionForStrokes(playingScorecard.getHoles().get(position+holeOffset).getPutts());

        // Read-only mode depends on the flight's first playing scorecard, not on this one. Once
        // that card has both totals at zero or above, this card is shown read-only too.
        if (flight.getPlayingScorecards().get(0).getTotalStrokes() >= 0 && flight.getPlayingScorecards().get(0).getTotalStableford() >= 0) {
            // display the scores as is. No participation allowed.
            holder.scoreSpinner.setEnabled(false);
            holder.puttsSpinner.setEnabled(false);
            ParSpinnerAdapter scoreAdapter = new ParSpinnerAdapter(context, R.layout.par_list_item, scoring.buildStrokeOptions(position+holeOffset), !userCard);
            holder.scoreSpinner.setAdapter(scoreAdapter);
            holder.scoreSpinner.setSelection(scorePos);

            List<SpinnerScoreIndicator> puttsOptions = new ArrayList<>();

            // Putt options run from 0 to strokes-1, so putts stay below strokes. For example, 4
            // strokes give "-", 0, 1, 2, 3.
            for (int i = 0; i < strokes; i++) {
                puttsOptions.add(new SpinnerScoreIndicator(String.valueOf(i), i));
            }
            // add no data option as first option
            puttsOptions.add(0, new SpinnerScoreIndicator("-", Integer.MIN_VALUE));

            ParSpinnerAdapter puttsAdapter = new ParSpinnerAdapter(context, R.layout.par_list_item, puttsOptions, !userCard);

            holder.puttsSpinner.setAdapter(puttsAdapter);
            holder.puttsSpinner.setTag(puttsPos);
            // When putts is not below strokes, including a hole with neither value entered,
            // position 0 (the dash) is selected instead of puttsPos.
            if (strokes > putts) {
                holder.puttsSpinner.setSelection(puttsPos);
            } else {
                holder.puttsSpinner.setSelection(0);
            }
        } else {
            // Rows before the current one stay editable for corrections, and the current row is
            // also outlined.
            if (position == getCurrentHole()) {
                setRowDrawable(position, rowView);
            }

            if (position <= getCurrentHole()) {
                holder.scoreSpinner.setEnabled(true);
                ParSpinnerAdapter scoreAdapter = new ParSpinnerAdapter(context, R.layout.par_list_item, scoring.buildStrokeOptions(position+holeOffset), !userCard);
                holder.scoreSpinner.setAdapter(scoreAdapter);
                // A spinner reports its first selection to its listener. The tag holds the last
                // position seen, so the listener reacts only to a real change and not to that
                // first report.
                holder.scoreSpinner.setTag(scorePos);
                holder.scoreSpinner.setSelection(scorePos);
                holder.scoreSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                        if (((Integer) holder.scoreSpinner.getTag()) != pos) {

                            SpinnerScoreIndicator selectedScoreOption = (SpinnerScoreIndicator) parent.getSelectedItem();
                            int strokes = selectedScoreOption.getPoints();
                            // The in-memory hole gets the new strokes first; the putts listener
                            // later reads them back from here.
                            playingScorecard.getHoles().get(position+holeOffset).setStrokes(selectedScoreOption.getPoints());
                            // With 1 stroke, putts are stored as 0. Any other score stores putts
                            // as Integer.MIN_VALUE, so they must be entered again.
                            if (strokes == 1) {
                                // auto select put value 0
                                ScorecardRepository.updatePlayingHole(new PlayingHole(position + 1+holeOffset, strokes, 0), position + holeOffset, context, playingScorecard);
                            } else {
                                ScorecardRepository.updatePlayingHole(new PlayingHole(position + 1 + holeOffset, strokes, Integer.MIN_VALUE), position + holeOffset, context, playingScorecard);
                            }
                            int pts = scoring.getStablefordPoints(position + holeOffset, strokes);
                            // Replaces only this row's entry, keeping points aligned with row
                            // positions.
                            points.set(position, pts);
                            holder.resultText.setText(formatResult(points.get(position)));
                            // automatically enable the putts if a score is given
                            if (strokes > 1) {
                                if (watchEnabled) {
                                    SmartWatchService.requestCurrentHole(context);
                                }
                                holder.puttsSpinner.setEnabled(true);
                                refresh();
                            } else if (strokes >= -1) {
                                holder.puttsSpinner.setEnabled(false);
                                onHoleScored(position);
                            }
                        }

                        // Updated even when the position has not changed, so the next callback
                        // compares against the latest position.
                        holder.scoreSpinner.setTag(pos);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });

                List<SpinnerScoreIndicator> puttsOptions = new ArrayList<>();

                for (int i = 0; i < strokes; i++) {
                    puttsOptions.add(new SpinnerScoreIndicator(String.valueOf(i), i));
                }

                // With zero strokes the loop adds nothing, so one "0" option is added. After the
                // dash goes in front, the list is "-", "0".
                if (strokes == 0) {
                    puttsOptions.add(0, new SpinnerScoreIndicator("0", 0));
                }

                // add no data option as first option
                puttsOptions.add(0, new SpinnerScoreIndicator("-", Integer.MIN_VALUE));

                ParSpinnerAdapter puttsAdapter = new ParSpinnerAdapter(context, R.layout.par_list_item, puttsOptions, !userCard);

                // Putts can be entered only when there is more than one stroke.
                if (strokes > 1) {
                    holder.puttsSpinner.setEnabled(true);
                } else {
                    holder.puttsSpinner.setEnabled(false);
                }
                holder.puttsSpinner.setAdapter(puttsAdapter);
                holder.puttsSpinner.setTag(puttsPos);
                if (strokes > putts) {
                    holder.puttsSpinner.setSelection(puttsPos);
                } else {
                    holder.puttsSpinner.setSelection(0);
                }
                holder.puttsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

                        // Uses the same tag check as the score spinner, so the first report after
                        // setSelection is ignored.
                        if (((Integer) holder.puttsSpinner.getTag()) != pos) {
                            SpinnerScoreIndicator puttsOption = (SpinnerScoreIndicator) parent.getSelectedItem();

                            // Strokes are read back from the in-memory hole, where the score
                            // listener stored them.
                            int strokes = playingScorecard.getHoles().get(position + holeOffset).getStrokes();
                            int putts = puttsOption.getPoints();

                            ScorecardRepository.updatePlayingHole(new PlayingHole(holeNumber, strokes, putts), position + holeOffset, view.getContext(), playingScorecard);
                            // onHoleScored is called for any putts choice, including the dash.
                            onHoleScored(position);
                        }

                        holder.puttsSpinner.setTag(pos);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            } else {
                // Rows after the current hole get no options, so nothing shows or can be picked
                // until earlier holes are scored.
                holder.scoreSpinner.setEnabled(false);
                holder.puttsSpinner.setEnabled(false);
                holder.scoreSpinner.setAdapter(null);
                holder.puttsSpinner.setAdapter(null);
            }
        }
        // Runs in every branch, so the result text always matches this row's points entry.
        holder.resultText.setText(formatResult(points.get(position)));

        return rowView;
    }

    @Override
    public void notifyDataSetChanged() {

        // When scoring or points is still null, only the base notification runs.
        if(scoring != null && points != null) {
            points.clear();
            // Does the same rebuild as the constructor. points again lines up with row positions,
            // and the current hole is worked out afresh, which also updates ActiveRound when the
            // watch is enabled.
            for (int i = 0; i < getCount(); i++) {
                int pts = scoring.getStablefordPoints(i + holeOffset, playingScorecard.getHoles().get(i + holeOffset).getStrokes());
                points.add(i, pts);
            }

            // check which holes are filled in:
            for (int i = 0; i < getCount(); i++) {
                if (playingScorecard.getHoles().get(i + holeOffset).getStrokes() == Integer.MIN_VALUE) {
                    // no more strokes entered.
                    break;
                } else if (playingScorecard.getHoles().get(i + holeOffset).getPutts() == Integer.MIN_VALUE && playingScorecard.getHoles().get(i + holeOffset).getStrokes() > 1) {
                    setCurrentHole(i);
                } else {
                    setCurrentHole(i + 1);
                }
            }
        }
        // Makes attached list views rebind their rows through getView.
        super.notifyDataSetChanged();
    }

}
