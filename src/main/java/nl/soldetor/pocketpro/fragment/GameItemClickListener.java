/*
 * Handles taps on the game list. Outside action mode it opens the tapped training in
 * TrainingActivity and undoes the check the multiple-choice list put on the row. In action mode it
 * only updates the title with the checked count and ends the mode once nothing is checked.
 */
package nl.soldetor.pocketpro.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import nl.soldetor.pocketpro.R;
import nl.soldetor.pocketpro.activity.TrainingActivity;
import nl.soldetor.pocketpro.model.Training;

class GameItemClickListener implements AdapterView.OnItemClickListener {

    final GameListFragment fragment;

    GameItemClickListener(GameListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (fragment.actionMode == null) {
            Training training = (Training) parent.getItemAtPosition(position);
            Intent intent = new Intent(fragment.getActivity(), TrainingActivity.class);
            intent.putExtras(TrainingActivity.createExtras(training, false));
            fragment.startActivityForResult(intent, 0);
            // In CHOICE_MODE_MULTIPLE the ListView toggles a row's checked state before calling
            // this listener, so the row is unchecked again here.
            fragment.gameList.setItemChecked(position, false);
        } else {
            // This count already includes the toggle from the current tap.
            int checkedItems = fragment.gameList.getCheckedItemCount();
            fragment.actionMode.setTitle(fragment.getString(R.string.action_mode_selected, String.valueOf(checkedItems)));
            if (checkedItems <= 0) {
                fragment.actionMode.finish();
            }
        }
    }
}
