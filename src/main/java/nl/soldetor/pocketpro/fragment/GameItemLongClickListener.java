/*
 * On a long press, starts the contextual action mode if none is running and toggles the pressed
 * row's checked state. It then shows the checked count as the title and ends the mode once no row
 * is checked.
 */
package nl.soldetor.pocketpro.fragment;

import android.view.View;
import android.widget.AdapterView;

import nl.soldetor.pocketpro.R;

class GameItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final GameListFragment fragment;

    GameItemLongClickListener(GameListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (fragment.actionMode == null) {
            fragment.actionMode = fragment.getActivity().startActionMode(fragment.actionModeCallback);
        }

        // In a choice-mode list a row's activated state follows its checked state, so negating it
        // toggles the selection.
        boolean itemSelected = view.isActivated();
        fragment.gameList.setItemChecked(position, !itemSelected);

        int checkedItems = fragment.gameList.getCheckedItemCount();
        fragment.actionMode.setTitle(fragment.getString(R.string.action_mode_selected, String.valueOf(checkedItems)));

        if (checkedItems <= 0) {
            fragment.actionMode.finish();
        }

        // Returning true consumes the long press, so no item click follows it.
        return true;
    }
}
