/*
 * Shows the exercises of one training, picked by a uuid, in a single-choice list with a line graph
 * of scores above it. The uuid comes from the arguments or from saved state. A loader with id 3
 * queries the exercises for it, and each finished load replaces the adapter and clicks the first
 * row. reload restarts that loader, and a local broadcast receiver registered with each view can
 * set it off. drawGraph rebuilds the graph view from one exercise's results on each call.
 */
package nl.soldetor.pocketpro.fragment;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.content.LocalBroadcastManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.LineGraphSeries;

import java.util.List;

import nl.soldetor.pocketpro.R;
import nl.soldetor.pocketpro.adapter.ExerciseResultsAdapter;
import nl.soldetor.pocketpro.f.Reloadable;
import nl.soldetor.pocketpro.loader.ExerciseSelectionLoader;
import nl.soldetor.pocketpro.model.ExerciseSelectionList;

public class ExerciseListFragment extends BaseFragment implements LoaderManager.LoaderCallbacks, Reloadable {

    private ListView exerciseList;
    private ExerciseResultsAdapter adapter;
    private LinearLayout graphContainer;
    private TextView emptyView;

    /**
     * Read by onCreateLoader, so a new value only takes effect once reload restarts the loader.
     */
    String trainingUuid;
    TextView exerciseTitle;
    private BroadcastReceiver uuidReceiver;

    /**
     * Uses the same key that onActivityCreated and onSaveInstanceState read and write.
     */
    public static Bundle createArguments(String uuid) {
        Bundle args = new Bundle();
        args.putString("Training_uuid", uuid);
        return args;
    }

    /**
     * Plots the newest numPoints results (newest first in the list), oldest of them at x = 0. For
     * example, with 3 results and numPoints 5, points 0..2 get the scores of results 2, 1 and 0,
     * and points 3 and 4 get 0.
     */
    void drawGraph(ExerciseSelectionList selectionList, int numPoints) {
        DataPoint[] exerciseData = new DataPoint[numPoints];

        // The empty text shows when there are no results; the graph is still drawn, with every
        // point at zero because idx starts at -1.
        if (selectionList.getResults().size() <= 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }

        // only the newest numPoints results are plotted, oldest first; missing points are zero
        int idx = Math.min(selectionList.getResults().size(), numPoints) - 1;
        for (int i = 0; i < numPoints; i++) {
            if (idx >= 0) {
                exerciseData[i] = new DataPoint(i, selectionList.getResults().get(idx).getScore());
                --idx;
            } else {
                exerciseData[i] = new DataPoint(i, 0);
            }
        }

        GraphView graph = new GraphView(getActivity());
        LineGraphSeries<DataPoint> series = new LineGraphSeries<DataPoint>(exerciseData);
        graph.addSeries(series);
        graph.getGridLabelRenderer().setHorizontalLabelsVisible(false);

        series.setColor(getResources().getColor(R.color.graph));

        graph.getGridLabelRenderer().setGridColor(getResources().getColor(R.color.header_text));
        graph.getGridLabelRenderer().setNumVerticalLabels(5);

        // The y axis is fixed from 0 to the highest possible score, so the line is shown against
        // the full range rather than scaled to the plotted points.
        graph.getViewport().setYAxisBoundsManual(true);
        graph.getViewport().setMinY(0);
        graph.getViewport().setMaxY(selectionList.getMaxPossibleScore());
        graph.getGridLabelRenderer().setHorizontalLabelsColor(getResources().getColor(R.color.graph_x_labels));
        graph.getGridLabelRenderer().setVerticalLabelsColor(getResources().getColor(R.color.graph));
        // Label text size is 12 dp converted to pixels for the current screen density.
        graph.getGridLabelRenderer().setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics()));

        // The previous graph is removed first, so repeated calls do not stack graphs in the
        // container.
        graphContainer.removeAllViews();
        graphContainer.addView(graph);
    }

    public void showExercises(Loader<List<ExerciseSelectionList>> loader, List<ExerciseSelectionList> data) {
        adapter = new ExerciseResultsAdapter(getActivity(), data);
        exerciseList.setAdapter(adapter);
        // performItemClick with a null view runs the list's normal click handling for position 0,
        // so in single choice mode the first row becomes checked and the item click listener
        // fires. It is skipped when the list is empty.
        if (exerciseList.getCount() > 0) {
            exerciseList.performItemClick(null, 0, 0);
        }
    }

    @Override
    public void reload() {
        // restartLoader drops the previous loader's data and builds a new loader through
        // onCreateLoader, which reads the current trainingUuid.
        getLoaderManager().restartLoader(3, null, this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On recreation the value stored by onSaveInstanceState is used instead of the original
        // arguments.
        if (savedInstanceState == null) {
            trainingUuid = getArguments().getString("Training_uuid");
        } else {
            trainingUuid = savedInstanceState.getString("Training_uuid");
        }
        // The loader starts only after trainingUuid is set, because onCreateLoader reads it.
        reload();

        uuidReceiver = new ExerciseUuidReceiver(this);

        // Only local broadcasts with the action "training_uuid_changed" reach this receiver.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(uuidReceiver,
                new IntentFilter("training_uuid_changed"));
    }

    @Override
    public Loader<List<ExerciseSelectionList>> onCreateLoader(int id, Bundle args) {
        return new ExerciseSelectionLoader(getActivity(), trainingUuid);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        final View view = inflater.inflate(R.layout.exercise_list_layout, container, false);

        graphContainer = (LinearLayout) view.findViewById(R.id.graph_container);

        exerciseTitle = (TextView) view.findViewById(R.id.exercise_title);
        exerciseList = (ListView) view.findViewById(R.id.exercise_list);
        exerciseList.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        exerciseList.setOnItemClickListener(new ExerciseItemClickListener(this));
        emptyView = (TextView) view.findViewById(R.id.emptyText);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The receiver is registered in onActivityCreated, which runs again for a new view, and is
        // removed with the view, so broadcasts are still handled while the fragment is stopped.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(uuidReceiver);
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        // The callbacks are raw-typed, so data arrives as Object; the cast holds because
        // onCreateLoader always returns an ExerciseSelectionLoader declared as a loader of
        // List<ExerciseSelectionList>.
        showExercises(loader, (List<ExerciseSelectionList>)data);
    }

    @Override
    public void onLoaderReset(Loader loader) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onActivityCreated when the fragment is recreated.
        outState.putString("Training_uuid", trainingUuid);
    }
}
