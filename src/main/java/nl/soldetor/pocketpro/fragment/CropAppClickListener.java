/*
 * Starts the crop app the user picks in the chooser dialog. The clicked row index selects the
 * matching option, and its prepared explicit intent is launched under the request code given at
 * construction.
 */
package nl.soldetor.pocketpro.fragment;

import android.content.DialogInterface;

import java.util.ArrayList;

import nl.soldetor.pocketpro.ui.CropOption;

class CropAppClickListener implements DialogInterface.OnClickListener {
    final SharePreviewFragment outer;
    final ArrayList<CropOption> cropApps;
    final int requestCode;

    CropAppClickListener(SharePreviewFragment outer, ArrayList<CropOption> cropApps, int code) {
        this.outer = outer;
        this.cropApps = cropApps;
        requestCode = code;
    }

    @Override
    public void onClick(DialogInterface dialog, int item) {
        outer.startActivityForResult(cropApps.get(item).intent, requestCode);
    }
}
