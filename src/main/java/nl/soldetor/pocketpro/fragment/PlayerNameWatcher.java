/*
 * Stores the typed player name in SharePreviewFragment.playerName and copies it onto the name
 * label of every share card after each edit, so the preview and the captured image match.
 */
package nl.soldetor.pocketpro.fragment;

import android.text.Editable;
import android.text.TextWatcher;

class PlayerNameWatcher implements TextWatcher {
    final SharePreviewFragment outer;

    PlayerNameWatcher(SharePreviewFragment outer) {
        this.outer = outer;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        outer.playerName = editable.toString();
        for (ShareCard c : outer.cards) {
            c.playerNameText.setText(outer.playerName);
        }
    }
}
