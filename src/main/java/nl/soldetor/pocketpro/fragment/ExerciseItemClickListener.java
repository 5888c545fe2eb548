/*
 * Item click handler for the exercise list: it shows the chosen ExerciseSelectionList's title in
 * the owning fragment and redraws the fragment's graph for it, passing 25 as the second argument.
 */
package nl.soldetor.pocketpro.fragment;

import android.view.View;
import android.widget.AdapterView;

import nl.soldetor.pocketpro.model.ExerciseSelectionList;

class ExerciseItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final ExerciseListFragment fragment;

    ExerciseItemClickListener(ExerciseListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ExerciseSelectionList selection = (ExerciseSelectionList)parent.getItemAtPosition(position);
        fragment.exerciseTitle.setText(selection.getExerciseTitle());
        fragment.drawGraph(selection,25);
    }
}
