/*
 * Broadcast receiver owned by an ExerciseListFragment; a "training_uuid" extra replaces the
 * fragment's trainingUuid and triggers its reload, while an intent without that extra is ignored.
 */
package nl.soldetor.pocketpro.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives a broadcast training UUID and reloads the fragment with it.
 */
class ExerciseUuidReceiver extends BroadcastReceiver {
    final ExerciseListFragment fragment;
    ExerciseUuidReceiver(ExerciseListFragment fragment) {
        super();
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
