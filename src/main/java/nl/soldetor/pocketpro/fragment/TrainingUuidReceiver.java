/*
 * Listens for the uuid change broadcast. A non-null "training_uuid" extra becomes the game list's
 * uuid and reloads the list; intents without the extra are ignored.
 */
package nl.soldetor.pocketpro.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class TrainingUuidReceiver extends BroadcastReceiver {

    final GameListFragment fragment;

    TrainingUuidReceiver(GameListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String trainingUuid = intent.getStringExtra("training_uuid");
        if (trainingUuid != null) {
            fragment.trainingUuid = trainingUuid;
            fragment.reload();
        }
    }
}
