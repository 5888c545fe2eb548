/*
 * Tells in-process receivers that the scorecard hole changed, through a local broadcast with
 * action "scorecard_hole_changed" and the hole index as an int extra.
 */
package nl.soldetor.pocketpro.utils;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

public class ScorecardBroadcaster {

    public static void sendHoleChangedBroadcast(int holeIndex, LocalBroadcastManager localBroadcastManager) {
        Intent intent = new Intent("scorecard_hole_changed");
        intent.putExtra("scorecard_hole_changed_index", holeIndex);
        localBroadcastManager.sendBroadcast(intent);
    }
}
