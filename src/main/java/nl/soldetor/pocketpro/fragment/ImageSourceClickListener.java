/*
 * Handles the choice made in the background picker dialog. Index 0 takes a new camera photo, and
 * any other index picks an existing image. Both results return to
 * SharePreviewFragment.onActivityResult under their own request codes, where cropping follows.
 */
package nl.soldetor.pocketpro.fragment;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

import nl.soldetor.pocketpro.R;

class ImageSourceClickListener implements DialogInterface.OnClickListener {
    final SharePreviewFragment outer;

    ImageSourceClickListener(SharePreviewFragment outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int index) {
        // Index 0 matches the camera entry, which is listed first in the options built by
        // SharePreviewFragment.
        if (index == 0) {
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            outer.ensureImageDirectory();
            // The photo goes to a new millisecond-timestamped file in the photo folder. imageUri
            // is stored on the fragment so the result handler can crop it, load it and later
            // delete it.
            outer.imageUri = Uri.fromFile(new File(SharePreviewFragment.photoDirectory + File.separator
                    + System.currentTimeMillis() + ".jpg"));
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outer.imageUri);

            try {
                cameraIntent.putExtra("return-data", true);
                outer.startActivityForResult(cameraIntent, SharePreviewFragment.REQUEST_CODE_TAKE_PHOTO);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }

        } else {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outer.imageUri);
            intent.setType("image/*");
            outer.startActivityForResult(Intent.createChooser(intent, outer.getResources().getString(R.string.select_image)),
                    SharePreviewFragment.REQUEST_CODE_PICK_GALLERY);
        }
    }
}
