package nl.soldetor.pocketpro.fragment;

import android.view.View;
import android.widget.AdapterView;

import nl.soldetor.pocketpro.model.ExerciseSelectionList;

class ExerciseItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final ExerciseListFragment fragment;

    ExerciseItemClickListener(ExerciseListFragment exerciselistfragment) {
        fragment = exerciselistfragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        // Items in the list must be ExerciseSelectionList, otherwise this cast throws. The tapped
        // selection's title and exercise are pushed into the owning fragment.
        ExerciseSelectionList selection = (ExerciseSelectionList)adapterview.getItemAtPosition(i);
        fragment.exerciseTitle.setText(selection.getExerciseTitle());
        fragment.drawGraph(selection,25);
    }
}
