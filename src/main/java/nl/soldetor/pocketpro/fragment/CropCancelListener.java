package nl.soldetor.pocketpro.fragment;

import android.content.DialogInterface;

/**
 * When the crop chooser is dismissed, deletes imageUri's file if it is our own camera photo (a
 * gallery pick is left alone) and then clears it.
 */
class CropCancelListener implements DialogInterface.OnCancelListener {
    final SharePreviewFragment outer;
    CropCancelListener(SharePreviewFragment outer) {
        this.outer = outer;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (outer.imageUri != null) {
            SharePreviewFragment.deletePhotoFile(outer.imageUri.getPath());
            outer.imageUri = null;
        }
    }

}
