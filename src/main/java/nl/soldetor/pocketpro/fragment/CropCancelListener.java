package nl.soldetor.pocketpro.fragment;

import android.content.DialogInterface;

/**
 * When the crop chooser is dismissed, asks the content resolver to delete imageUri and then clears
 * it.
 */
class CropCancelListener implements DialogInterface.OnCancelListener {
    final SharePreviewFragment outer;
    CropCancelListener(SharePreviewFragment outer) {
        this.outer = outer;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (outer.imageUri != null) {
            outer.context.getContentResolver().delete(outer.imageUri, null, null);
            outer.imageUri = null;
        }
    }

}
