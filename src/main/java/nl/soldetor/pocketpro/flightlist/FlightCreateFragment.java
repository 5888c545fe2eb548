/*
 * Sets up a round on the scorecard passed in the arguments: tee box, scoring type, 18 or nine
 * holes, the user's playing handicap and up to three extra golfers. onCreateView binds the
 * widgets, and onActivityCreated fills the tee spinner from the scorecard's tee flags. Handicaps
 * come back from CalculateHandicapActivity under request code 100, along with whether that
 * calculation was for 18 holes. The next button checks that flag against the chosen hole count.
 * startFlight then builds a Flight with one PlayingScorecard per included golfer, stores it
 * through the content resolver and replaces this screen with FlightPlayFragment.
 */
package nl.soldetor.pocketpro.flightlist;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import nl.soldetor.pocketpro.ActiveRound;
import nl.soldetor.pocketpro.R;
import nl.soldetor.pocketpro.activity.BaseActivity;
import nl.soldetor.pocketpro.activity.CalculateHandicapActivity;
import nl.soldetor.pocketpro.adapter.TeeBoxAdapter;
import nl.soldetor.pocketpro.data.FlightColumns;
import nl.soldetor.pocketpro.data.PlayingHoleColumns;
import nl.soldetor.pocketpro.data.PlayingScorecardColumns;
import nl.soldetor.pocketpro.fragment.BaseFragment;
import nl.soldetor.pocketpro.model.Flight;
import nl.soldetor.pocketpro.model.PlayingHole;
import nl.soldetor.pocketpro.model.PlayingScorecard;
import nl.soldetor.pocketpro.model.Scorecard;
import nl.soldetor.pocketpro.utils.ScorecardRepository;

public class FlightCreateFragment extends BaseFragment implements View.OnClickListener {
    ScrollView scrollView;

    private Scorecard scorecard;
    private Spinner teeBoxSpinner;
    private LinearLayout extraGolfersList;
    private RelativeLayout extraGolfersPressLayout;
    private LinearLayout extraGolfersLimitLayout;
    /**
     * One inflated row per press of the add layout, in order of adding. A row's index here is the
     * golferId sent to the handicap calculator and read back in onActivityResult.
     */
    private ArrayList<View> extraGolferRows = new ArrayList<>();

    private AppCompatRadioButton radioStableford;
    private AppCompatRadioButton radioStrokeplay;
    private AppCompatRadioButton radio18Holes;
    private AppCompatRadioButton radio9Holes1;
    private AppCompatRadioButton radio9Holes2;
    private Button handicapButton;

    private Toolbar toolbar;

    /**
     * Set by startFlight before saveFlight runs, because insertFlightRecord reads this field
     * rather than the flight passed to saveFlight.
     */
    private Flight flight;

    private BaseActivity activity;

    /**
     * Keyed by view id so the listeners can find every sibling of the button that changed.
     */
    HashMap<Integer, CompoundButton> scoringTypeButtons;
    HashMap<Integer, CompoundButton> holeCountButtons;

    /**
     * Counts the user plus every extra row added, including rows whose checkbox is left unchecked.
     */
    private int golferCount = 1;// you

    /**
     * Shown on the handicap button and used as the fallback when the calculator result has no
     * score extra.
     */
    int playingHandicap = 24;

    /**
     * Whether the last handicap calculation was for 18 holes. It stays true until a calculator
     * result says otherwise.
     */
    private boolean is18Holes = true;

    /**
     * Makes the two scoring buttons exclusive by hand. Unchecking the others fires this listener
     * again with isChecked false, which does nothing, so the calls do not loop.
     */
    CompoundButton.OnCheckedChangeListener scoringTypeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                scoringTypeButtons.get(buttonView.getId()).setChecked(true);
                for (int id : scoringTypeButtons.keySet()) {
                    if (id != buttonView.getId()) {
                        scoringTypeButtons.get(id).setChecked(false);
                    }
                }
            }
        }
    };

    /**
     * Does the same for the three hole-count buttons, so exactly one stays checked once the user
     * picks one.
     */
    CompoundButton.OnCheckedChangeListener holeCountListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                holeCountButtons.get(buttonView.getId()).setChecked(true);
                for (int id : holeCountButtons.keySet()) {
                    if (id != buttonView.getId()) {
                        holeCountButtons.get(id).setChecked(false);
                    }
                }
            }
        }
    };


    /**
     * Request code 100 is the value onActivityResult checks. golferId -1 stands for the user, and
     * any other value is an index into extraGolferRows.
     */
    final void startHandicapCalculator(Context context, int golferId, int currentHandicap) {
        Intent startCalculator = new Intent(context, CalculateHandicapActivity.class);

        startCalculator.putExtras(CalculateHandicapActivity.newArgumentsWithTitle(golferId, currentHandicap, getHoleCountIndex() == Flight.HOLES_18, scorecard.getScorecardCourseName()));

        startActivityForResult(startCalculator, 100);
    }


    /**
     * Falls through to the back nine whenever neither 18 holes nor the front nine is checked,
     * including when no button is checked.
     */
    private int getHoleCountIndex() {
        return (radio18Holes.isChecked()) ? Flight.HOLES_18 : (radio9Holes1.isChecked()) ? Flight.HOLES_9_FIRST : Flight.HOLES_9_LAST;
    }


    /**
     * Upserts the flight, then each scorecard and its holes. Each step looks up an existing row by
     * id and updates it, or inserts a row if none is found. A scorecard needs its id before its
     * holes can point at it.
     */
    private void saveFlight(Flight flight) {

        int flightId = flight.getFlightId();

        ArrayList<PlayingScorecard> flightScorecards = flight.getPlayingScorecards();

        // insert new flight
        if(flightId == Integer.MIN_VALUE) {
            flight.setFlightId(insertFlightRecord());
            flightId = flight.getFlightId();
        }

        for (int i = 0; i <flightScorecards.size(); i++) {
            ArrayList<PlayingHole> holes = flightScorecards.get(i).getHoles();
            PlayingScorecard playingScorecard = flight.getPlayingScorecards().get(i);

            ContentValues values = new ContentValues();
            values.put("flight_id", flightId);
            values.put("player_name", playingScorecard.getPlayerName());
            values.put("playing_handicap", playingScorecard.getPlayingHandicap());
            values.put("exact_handicap", playingScorecard.getExactHandicap());
            values.put("tee", playingScorecard.getTee());

            values.put("total_strokes", playingScorecard.getTotalStrokes());
            values.put("total_putts", playingScorecard.getTotalPutts());
            values.put("total_stableford", playingScorecard.getTotalStableford());

            Cursor scorecardCursor = activity.getContentResolver().query(PlayingScorecardColumns.CONTENT_URI, new String[] {"_id"}, "flight_id=" + flightId + " AND _id='" + playingScorecard.getPlayingScorecardId() + "'", null, null);

            int rowCount = scorecardCursor.getCount();
            scorecardCursor.close();

            if(rowCount > 0) {
                activity.getContentResolver().update(PlayingScorecardColumns.CONTENT_URI, values, "flight_id=" +flightId + " AND _id='" + playingScorecard.getPlayingScorecardId() + "'", null);
            } else {
                Uri uri = activity.getContentResolver().insert(PlayingScorecardColumns.CONTENT_URI, values);
                // New scorecards take their id from the insert Uri, so the hole rows below and any
                // later save find this row.
                playingScorecard.setPlayingScorecardId(Integer.parseInt(uri.getLastPathSegment()));
            }

            for(int j = 0; j <holes.size(); j++) {
                ContentValues holeValues = new ContentValues();
                holeValues.put("playing_scorecard_id", flightScorecards.get(i).getPlayingScorecardId());
                // Stored as j+1 but looked up by getHoleNumber(). These agree because createHoles
                // numbers its holes from 1 in list order.
                holeValues.put("hole_number", j+1);
                holeValues.put("strokes", holes.get(j).getStrokes());
                holeValues.put("putts", holes.get(j).getPutts());

                Cursor holeCursor = activity.getContentResolver().query(PlayingHoleColumns.CONTENT_URI, new String[] {"playing_scorecard_id"}, "hole_number=" + holes.get(j).getHoleNumber() + " AND playing_scorecard_id='" + playingScorecard.getPlayingScorecardId() + "'", null, null);

                rowCount = holeCursor.getCount();
                holeCursor.close();

                if(rowCount > 0) {
                    activity.getContentResolver().update(PlayingHoleColumns.CONTENT_URI, holeValues, "hole_number=" + holes.get(j).getHoleNumber() + " AND playing_scorecard_id='" + playingScorecard.getPlayingScorecardId() + "'", null);
                } else {
                    activity.getContentResolver().insert(PlayingHoleColumns.CONTENT_URI, holeValues);
                }

            }
        }
    }


    /**
     * Order matters here. The flight field must be assigned before saveFlight, so that
     * insertFlightRecord reads this flight. Saving fills in the flight and scorecard ids before
     * the flight goes to ActiveRound and the play fragment is committed.
     */
    final void startFlight() {
        exportScorecard(scorecard);
        flight = new Flight();
        flight.setScorecard(scorecard);
        flight.setDateTime(System.currentTimeMillis());
        flight.setStableford(radioStableford.isChecked());
        flight.setNHoles(getHoleCountIndex());
        ArrayList<PlayingScorecard> playingScorecards = buildPlayingScorecards(golferCount);
        flight.setPlayingScorecards(playingScorecards);

        Bundle bundle = new Bundle();
        bundle.putParcelable("flight", flight);
        FlightScorecardFragment scorecardFragment = new FlightPlayFragment();
        scorecardFragment.setArguments(bundle);

        saveFlight(flight);

        ActiveRound.getInstance().setFlight(flight);

        getFragmentManager().beginTransaction()
                .replace(R.id.scorecard_container, scorecardFragment, "FlightPlayFragment")
                .addToBackStack("FlightPlayFragment")
                .commit();
    }

    /**
     * Shown when the hole count of the last handicap calculation differs from the chosen one.
     * Start and Edit both reset the radio buttons to that calculation, choosing the front nine for
     * a nine-hole one. Only Start goes on to start the flight, and Cancel keeps the user's choice.
     */
    private void showChangedHoleCountDialog() {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.dialog_changed_hole_count);

        Button dialogButtonStart = (Button) dialog.findViewById(R.id.dialog_button_start);
        Button dialogButtonEdit = (Button) dialog.findViewById(R.id.dialog_button_edit);
        Button dialogButtonCancel = (Button) dialog.findViewById(R.id.dialog_button_cancel);

        dialogButtonStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                if (is18Holes) {
                    radio18Holes.setChecked(true);
                } else {
                    radio9Holes1.setChecked(true);
                }

                startFlight();
            }
        });

        dialogButtonEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                if (is18Holes) {
                    radio18Holes.setChecked(true);
                } else {
                    radio9Holes1.setChecked(true);
                }
            }
        });

        dialogButtonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }


    /**
     * Stores stableford as 1 or 0 and the hole-count index as playing_holes. It reads the flight
     * field, so it must not be called before startFlight has set that field.
     */
    private int insertFlightRecord() {
        ContentValues values = new ContentValues();
        values.put("scorecard_id", scorecard.getScorecardId());
        values.put("dateTime", flight.getDateTime());
        values.put("stableford", (flight.isStableford()) ? 1 : 0);
        values.put("playing_holes", flight.getNHoles());

        Uri uri = activity.getContentResolver().insert(FlightColumns.CONTENT_URI, values);
        return Integer.parseInt(uri.getLastPathSegment());
    }

    /**
     * Compares against the localised tee names, giving 1 to 5 for white, yellow, blue, red and
     * orange, and 0 for any other text. tee must not be null, since equals is called on it.
     */
    public int getTeeBoxNumber(String tee) {
        if(tee.equals( activity.getString(R.string.tee_box_white))) {
            return 1;
        } else if(tee.equals( activity.getString(R.string.tee_box_yellow))) {
            return 2;
        } else if(tee.equals( activity.getString(R.string.tee_box_blue))) {
            return 3;
        } else if(tee.equals( activity.getString(R.string.tee_box_red))) {
            return 4;
        } else if(tee.equals( activity.getString(R.string.tee_box_orange))) {
            return 5;
        } else {
            return 0;
        }
    }

    /**
     * Picks the first blue or red entry. The list is built white, yellow, blue, red, orange, so
     * blue wins when both are present: for white, blue, red the result is 1. With neither colour,
     * or an empty list, the result is 0.
     */
    public int getDefaultTeeBoxIndex(List<String> tees) {
        for (int i = 0; i < tees.size(); i++) {
            if (tees.get(i).equals(activity.getString(R.string.tee_box_blue)) || tees.get(i).equals(activity.getString(R.string.tee_box_red))) {
                return i;
            }
        }

        return 0;
    }


    public int getNumberOfHoles(Flight flight) {
        return 18;
    }


    /**
     * Entry 1 is always the user. Entries 2 and up map to extraGolferRows.get(i - 2), and only
     * rows with a checked box are added. golferNumber counts only the added extras. With three
     * rows, the second unchecked and none named, the fallback names use 2 and 3, while the row
     * labels showed 2, 3 and 4.
     */
    public ArrayList<PlayingScorecard> buildPlayingScorecards(int golferCount) {
        ArrayList<PlayingScorecard> playingScorecards = new ArrayList<>();

        int golferNumber = 2;

        for (int i = 1; i <= golferCount; i++) {
            PlayingScorecard playingScorecard = new PlayingScorecard();

            if (i == 1) {
                playingScorecard.setPlayerName(PlayingScorecard.YOU);
                playingScorecard.setPlayingHandicap(playingHandicap);
                // A missing stored handicap stays Integer.MIN_VALUE, the same marker used for
                // unset totals.
                playingScorecard.setExactHandicap(activity.getSharedPrefs().getInt("handicap", Integer.MIN_VALUE));
                playingScorecard.setTee(getTeeBoxNumber((String) teeBoxSpinner.getSelectedItem()));
                playingScorecard.setTotalStrokes(Integer.MIN_VALUE);
                playingScorecard.setTotalStableford(Integer.MIN_VALUE);

                // getNumberOfHoles returns 18 for any flight, so every scorecard gets 18 hole
                // entries whatever hole count is chosen.
                playingScorecard.setHoles(createHoles(getNumberOfHoles(flight)));

                playingScorecards.add(playingScorecard);
            } else {
                View extraGolfer = extraGolferRows.get(i - 2);
                AppCompatCheckBox checkBox = (AppCompatCheckBox) extraGolfer.findViewById(R.id.extraGolferCheckBox);

                if(checkBox.isChecked()) {
                    AppCompatEditText nameEditText = (AppCompatEditText) extraGolfer.findViewById(R.id.extraGolferNameEditText);
                    Button extraGolferHandicapButton = (Button) extraGolfer.findViewById(R.id.button_extra_handicap);

                    String name = nameEditText.getText().toString();

                    if (name.equals("")) {
                        playingScorecard.setPlayerName(String.format(activity.getString(R.string.tab_golfer), golferNumber));
                    } else {
                        playingScorecard.setPlayerName(name);
                    }

                    // An extra golfer's handicap exists only as the button text, set to 24 when
                    // the row is added or to a calculator result, so it is parsed back here.
                    playingScorecard.setPlayingHandicap(Integer.valueOf(extraGolferHandicapButton.getText().toString()));
                    playingScorecard.setExactHandicap(Integer.MIN_VALUE);
                    playingScorecard.setTotalStrokes(Integer.MIN_VALUE);
                    playingScorecard.setTotalStableford(Integer.MIN_VALUE);

                    playingScorecard.setHoles(createHoles(getNumberOfHoles(flight)));

                    playingScorecards.add(playingScorecard);
                    golferNumber++;
                }
            }
        }

        return playingScorecards;
    }

    /**
     * Only scorecards marked as downloaded are written through ScorecardRepository. Others are
     * left as they are.
     */
    public void exportScorecard(Scorecard scorecard) {
        if(scorecard.isDownloaded()) {
            ScorecardRepository.saveScorecard(scorecard, getActivity());
        }
    }


    /**
     * Holes are numbered from 1, and strokes and putts start at Integer.MIN_VALUE to mark them as
     * not yet played.
     */
    public ArrayList<PlayingHole> createHoles(int holeCount) {
        ArrayList<PlayingHole> holes = new ArrayList<>();

        for (int i = 0; i < holeCount; i++) {
            holes.add(new PlayingHole((i + 1), Integer.MIN_VALUE, Integer.MIN_VALUE));
        }

        return holes;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host activity must be a BaseActivity. The cast fails otherwise, and getToolbar and
        // getSharedPrefs depend on it.
        activity = (BaseActivity) getActivity();

        // The arguments must hold a "scorecard" parcelable. Every later step uses it without a
        // null check.
        scorecard = getArguments().getParcelable("scorecard");

        // Only the tees the course offers are added, in a fixed colour order that
        // getDefaultTeeBoxIndex relies on.
        List<String> teeBoxes = new ArrayList<>();

        if (scorecard.getTeeWhite()) teeBoxes.add(activity.getString(R.string.tee_box_white));
        if (scorecard.getTeeYellow()) teeBoxes.add(activity.getString(R.string.tee_box_yellow));
        if (scorecard.getTeeBlue()) teeBoxes.add(activity.getString(R.string.tee_box_blue));
        if (scorecard.getTeeRed()) teeBoxes.add(activity.getString(R.string.tee_box_red));
        if (scorecard.getTeeOrange()) teeBoxes.add(activity.getString(R.string.tee_box_orange));

        TeeBoxAdapter teeBoxSpinnerArrayAdapter = new TeeBoxAdapter(activity, R.layout.par_list_item, teeBoxes);
        teeBoxSpinner.setAdapter(teeBoxSpinnerArrayAdapter);
        teeBoxSpinner.setSelection(getDefaultTeeBoxIndex(teeBoxes));

        handicapButton.setText(String.valueOf(playingHandicap));
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results for other request codes, or cancelled results, are ignored. A result with no
        // score extra keeps the current playingHandicap.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            int handicap = data.getIntExtra("extra_start_score", playingHandicap);
            int golferId = data.getIntExtra("extra_request_user_id", -1);

            // Recorded even when the calculation was for an extra golfer, and the next button
            // checks it against the chosen hole count.
            is18Holes = data.getBooleanExtra("extra_holes", true);

            if (golferId == -1) {
                handicapButton.setText(String.valueOf(handicap));
                playingHandicap = handicap;
            } else {
                // golferId is the row index captured when the row was added, so the result goes
                // back to the button of that row.
                Button extraGolferHandicap = (Button) extraGolferRows.get(golferId).findViewById(R.id.button_extra_handicap);
                extraGolferHandicap.setText(String.valueOf(handicap));
            }
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.flight_create_fragment_layout, container, false);

        radioStableford = (AppCompatRadioButton) view.findViewById(R.id.radioStableford);
        radioStrokeplay = (AppCompatRadioButton) view.findViewById(R.id.radioStrokeplay);

        radioStableford.setOnCheckedChangeListener(scoringTypeListener);
        radioStrokeplay.setOnCheckedChangeListener(scoringTypeListener);

        scoringTypeButtons = new HashMap<>();
        scoringTypeButtons.put(radioStableford.getId(), radioStableford);
        scoringTypeButtons.put(radioStrokeplay.getId(), radioStrokeplay);

        radio18Holes = (AppCompatRadioButton) view.findViewById(R.id.radio18holes);
        radio9Holes1 = (AppCompatRadioButton) view.findViewById(R.id.radio9holes1);
        radio9Holes2 = (AppCompatRadioButton) view.findViewById(R.id.radio9holes2);

        radio18Holes.setOnCheckedChangeListener(holeCountListener);
        radio9Holes1.setOnCheckedChangeListener(holeCountListener);
        radio9Holes2.setOnCheckedChangeListener(holeCountListener);

        holeCountButtons = new HashMap<>();
        holeCountButtons.put(radio18Holes.getId(), radio18Holes);
        holeCountButtons.put(radio9Holes1.getId(), radio9Holes1);
        holeCountButtons.put(radio9Holes2.getId(), radio9Holes2);

        handicapButton = (Button) view.findViewById(R.id.button_handicap);
        handicapButton.setOnClickListener(this);

        teeBoxSpinner = (Spinner) view.findViewById(R.id.spinnerTeeBox);

        Button nextButton = (Button) view.findViewById(R.id.button_next);
        nextButton.setOnClickListener(this);

        scrollView = (ScrollView) view.findViewById(R.id.flightScrollView);
        extraGolfersList = (LinearLayout) view.findViewById(R.id.extraGolfersListLayout);
        // A new view starts without extra golfers, so the rows and count of an earlier view go.
        extraGolferRows.clear();
        golferCount = 1;
        extraGolfersPressLayout = (RelativeLayout) view.findViewById(R.id.extraGolfersPressLayout);
        extraGolfersPressLayout.setOnClickListener(this);
        extraGolfersLimitLayout = (LinearLayout) view.findViewById(R.id.extraGolfersLimitReachedLayout);

        return view;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_next:
                // True when both the last calculation and the chosen radio are 18 holes, or both
                // are not. For example, a nine-hole calculation with 18 holes checked opens the
                // dialog.
                boolean holeCountMatches = (is18Holes == (getHoleCountIndex() == Flight.HOLES_18));

                if (holeCountMatches) {
                    startFlight();
                } else {
                    showChangedHoleCountDialog();
                }

                break;
            case R.id.button_handicap:
                startHandicapCalculator(v.getContext(), -1, playingHandicap);
                break;
            case R.id.extraGolfersPressLayout:
                // Counted before the row is built, so the first extra row gets label number 2. At
                // 4, meaning the user plus three extras, the add layout hides, so this case cannot
                // run again.
                golferCount++;

                if (golferCount == 4) {
                    extraGolfersPressLayout.setVisibility(View.GONE);
                    extraGolfersLimitLayout.setVisibility(View.VISIBLE);
                }

                View extraGolfer = LayoutInflater.from(v.getContext()).inflate(R.layout.extra_golfer_list_row, null);
                extraGolferRows.add(extraGolfer);
                // Captured as final so the row's handicap listener always reports this row's
                // index.
                final int extraGolferId = extraGolferRows.size() - 1;

                TextView extraGolferName = (TextView) extraGolfer.findViewById(R.id.extraGolferNameTextView);
                Button extraGolferHandicapButton = (Button) extraGolfer.findViewById(R.id.button_extra_handicap);

                extraGolferName.setText(String.format(v.getContext().getString(R.string.hint_name_golfer), String.valueOf(golferCount)));

                // Matches the default value of playingHandicap.
                extraGolferHandicapButton.setText(String.valueOf(24));

                extraGolferHandicapButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // opens with this golfer's current handicap
                        startHandicapCalculator(v.getContext(), extraGolferId, Integer.parseInt(extraGolferHandicapButton.getText().toString()));
                    }
                });

                extraGolfersList.addView(extraGolfer);
                // Posted so the scroll runs after the new row has been laid out and the bottom
                // includes it.
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                });

                break;
            default:
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        // Relies on activity having been set in onActivityCreated, which runs before onResume.
        toolbar = activity.getToolbar();
        toolbar.setTitle(scorecard.getScorecardCourseName());
    }

}
