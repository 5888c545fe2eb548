/*
 * Drives the round-result sharing flow under Robolectric. A round is played and ended through the
 * play screen, then the share screen's overview and preview pages are checked. A background photo
 * is taken or picked, cropped when a crop app exists, and the composed card is sent as a JPEG. The
 * static helpers fake the phone around the app: endRound reaches the share screen, addCropApps
 * registers crop activities plus a MediaStore provider, and writeJpeg plays the camera or crop app
 * by writing a file where the intent asks. Helpers that register apps or providers must run before
 * the click that needs them.
 */
package nl.soldetor.pocketpro;

import static nl.soldetor.pocketpro.Drive.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import nl.soldetor.pocketpro.activity.ShareResultActivity;
import nl.soldetor.pocketpro.flightlist.FlightPlayFragment;
import nl.soldetor.pocketpro.fragment.SharePreviewFragment;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /** No loader of a test is still at work when the next one begins. */
    @After
    public void settle() throws Exception {
        Drive.settle();
    }

    /** End round, "end" in its dialog (the cards are incomplete): the share screen. */
    static ShareResultActivity endRound(FlightPlayFragment play) throws Exception {
        // Kept before the round ends, because the share screen is looked up as the activity
        // started from this one.
        Activity round = play.getActivity();
        play.onOptionsItemSelected(new RoboMenuItem(R.id.end_round));
        // The end button is taken from the latest dialog, so no other dialog may open between the
        // menu call and this click.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_end).performClick();
        Drive.idle();
        return Drive.next(round);
    }

    /**
     * The phone's media provider: from Android 11 the file:// camera output of an app targeting
     * API 22 goes through MediaStore.scanFile, whose answer replaces it (here: the same file).
     * content://media/<path> stands for a gallery photo; deleting it deletes the user's photo.
     */
    static void addMediaStore() {
        ContentProvider media = new ContentProvider() {
            public Bundle call(String method, String path, Bundle extras) {
                Bundle out = new Bundle();
                out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
                return out;
            }
            public int delete(Uri uri, String s, String[] a) { return new File(uri.getPath()).delete() ? 1 : 0; }
            public boolean onCreate() { return true; }
            public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
            public String getType(Uri uri) { return null; }
            public Uri insert(Uri uri, ContentValues values) { return null; }
            public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
        };
        ProviderInfo info = new ProviderInfo();
        info.authority = MediaStore.AUTHORITY;
        // attachInfo gives the provider the application context and its authority before the
        // resolver routes MediaStore.AUTHORITY Uris to it.
        media.attachInfo(RuntimeEnvironment.getApplication(), info);
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, media);
    }

    /** Crop apps on the phone, answering com.android.camera.action.CROP for images. */
    static void addCropApps(Activity activity, int count) {
        // Each app gets its own package: crop.app0, crop.app1 and so on. The tests below show that
        // with one app the crop intent goes straight to it, while with two the app shows a
        // chooser.
        for (int i = 0; i < count; i++) {
            ResolveInfo app = new ResolveInfo();
            app.activityInfo = new ActivityInfo();
            app.activityInfo.packageName = "crop.app" + i;
            app.activityInfo.name = "crop.app" + i + ".Crop";
            app.activityInfo.applicationInfo = new ApplicationInfo();
            app.activityInfo.applicationInfo.packageName = "crop.app" + i;
            shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                    new Intent("com.android.camera.action.CROP").setType("image/*"), app);
        }
        // Every crop scenario also needs the media provider, so it is registered here rather than
        // by each test.
        addMediaStore();
    }

    /** Plays the camera's or crop app's part: a JPEG where the intent's EXTRA_OUTPUT says. */
    static File writeJpeg(Intent intent, int width, int height) throws Exception {
        // The intent must carry EXTRA_OUTPUT as a Uri whose path is a writable file path; the file
        // there is created or overwritten.
        File file = new File(((Uri) intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank ARGB_8888 bitmap of the requested size, compressed at quality 90. Its
            // decoded width later tells which file became the background: 900 for the photo, 454
            // for the crop.
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    @Test
    public void shareResult() throws Exception {
        FlightPlayFragment play = RoundsTest.startRound("Dunes", true, 0, 18, "Ann");
        RoundsTest.score(RoundsTest.card(play, 0), 0, 5, 2); // hole 1, par 4 (5 with the handicap)
        ShareResultActivity share = endRound(play);

        View overview = share.findViewById(R.id.container);
        assertTrue(text(overview, R.id.title_text).startsWith("Dunes,\n"));
        assertEquals("5", text(overview, R.id.total_score_textView));
        assertEquals("2", text(overview, R.id.total_result_textView));
        assertEquals("2", text(overview, R.id.total_putts_textView));
        // 2 putts of 5 strokes give 40%; the overview shows one decimal here and the preview two
        // (40.00%).
        assertEquals("40.0%", text(overview, R.id.total_putts_percentage_view));
        // The next button replaces the container's content with the preview page, so the container
        // is looked up again after idling.
        overview.findViewById(R.id.button_next).performClick();
        Drive.idle();

        View preview = share.findViewById(R.id.container);
        ((EditText) preview.findViewById(R.id.edit_your_name)).setText("Kim");
        assertEquals("Kim", text(preview, R.id.player_name));
        assertEquals("Dunes", text(preview, R.id.course_name));
        assertTrue(text(preview, R.id.date_holes).endsWith(" - 18 holes"));
        assertEquals("5", text(preview, R.id.strokes_value));
        assertEquals("2", text(preview, R.id.stableford_value));
        assertEquals("2", text(preview, R.id.putts_value));
        assertEquals("40.00%", text(preview, R.id.total_putts_percentage_value));
        assertEquals("Flight partners: Ann", text(preview, R.id.flight_partners_names));
        // Each toggle hides its line on the card with INVISIBLE; the putts toggle hides both the
        // putts count and the percentage.
        preview.findViewById(R.id.toggle_flight_partners).performClick();
        assertEquals(View.INVISIBLE, preview.findViewById(R.id.flight_partners_names).getVisibility());
        preview.findViewById(R.id.toggle_putt_percentage).performClick();
        assertEquals(View.INVISIBLE, preview.findViewById(R.id.total_putts_percentage_value).getVisibility());
        assertEquals(View.INVISIBLE, preview.findViewById(R.id.putts_value).getVisibility());

        // the background: a camera photo, cropped by the one crop app there is
        addCropApps(share, 1);
        preview.findViewById(R.id.share_background_image).performClick();
        // Item 0 of the source dialog is the camera; item 1 is the gallery.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        IntentForResult camera = shadowOf(share).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        File photo = writeJpeg(camera.intent, 900, 600);
        // The camera answers with an empty intent, because its result is the file it wrote at
        // EXTRA_OUTPUT.
        shadowOf(share).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        // With a single crop app there is no chooser, so the crop intent is the next activity
        // started, aimed at that app with the photo's file Uri as data.
        IntentForResult crop = shadowOf(share).getNextStartedActivityForResult();
        assertEquals("crop.app0", crop.intent.getComponent().getPackageName());
        assertEquals(Uri.fromFile(photo), crop.intent.getData());
        File cropped = writeJpeg(crop.intent, 454, 454);
        // The crop app reports its output file as the result's data.
        shadowOf(share).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(cropped)));
        ImageView background = preview.findViewById(R.id.share_background_image);
        // The background shows the 454-pixel crop, not the 900-pixel photo, and both temporary
        // files are gone once it is loaded.
        assertEquals(454, ((BitmapDrawable) background.getDrawable()).getBitmap().getWidth());
        assertFalse(photo.exists() || cropped.exists());

        // share: a JPEG file through ACTION_SEND
        preview.findViewById(R.id.button_share).performClick();
        // The share button starts a chooser whose EXTRA_INTENT holds the actual ACTION_SEND.
        IntentForResult chooser = shadowOf(share).getNextStartedActivityForResult();
        Intent send = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        File jpeg = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        byte[] head = new byte[2];
        try (FileInputStream in = new FileInputStream(jpeg)) {
            in.read(head);
        }
        // The first two bytes must be the JPEG start-of-image marker.
        assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xD8}, head);
        assertEquals("Kim", PreferenceManager.getDefaultSharedPreferences(share).getString("player_name", null));
        // Finishing the chooser deletes the shared file and ends the share screen.
        shadowOf(share).receiveResult(chooser.intent, Activity.RESULT_OK, null);
        assertFalse(jpeg.exists()); // the save toggle is off
        assertTrue(share.isFinishing());

        // the off-screen card is laid out at the image's size
        FrameLayout card = new FrameLayout(share);
        // Measured by captureView without being attached to a window; the width follows the
        // cropped background's 454 pixels.
        SharePreviewFragment.captureView(card);
        assertEquals(454, card.getMeasuredWidth());
    }

    @Test
    public void galleryPhotoWithoutCropAppBecomesTheBackground() throws Exception {
        ShareResultActivity share = endRound(RoundsTest.startRound("Dunes", true, 0, 18));
        // The first share page is the overview; its next button opens the preview that holds the
        // background image.
        share.findViewById(R.id.button_next).performClick();
        Drive.idle();
        Uri photo = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(900, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        // The content Uri serves a 900x600 JPEG from memory, as a gallery photo would be served
        // through the resolver.
        shadowOf(share.getContentResolver()).registerInputStreamSupplier(photo, () -> new ByteArrayInputStream(jpeg.toByteArray()));

        ImageView background = share.findViewById(R.id.share_background_image);
        // No crop app is registered here, so the picked photo becomes the background uncropped and
        // keeps its 900-pixel width.
        background.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        IntentForResult gallery = shadowOf(share).getNextStartedActivityForResult();
        shadowOf(share).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(photo));
        assertEquals(900, ((BitmapDrawable) background.getDrawable()).getBitmap().getWidth());
    }

    /** Cancelling the crop-app chooser removes our camera photo, never a gallery photo. */
    @Test
    public void cancelledCropChooserKeepsGalleryPhoto() throws Exception {
        ShareResultActivity share = endRound(RoundsTest.startRound("Dunes", true, 0, 18));
        share.findViewById(R.id.button_next).performClick();
        Drive.idle();
        // With two crop apps, the app asks which one to use instead of starting one directly.
        addCropApps(share, 2);
        View background = share.findViewById(R.id.share_background_image);

        background.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        IntentForResult camera = shadowOf(share).getNextStartedActivityForResult();
        File photo = writeJpeg(camera.intent, 900, 600);
        shadowOf(share).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        ShadowAlertDialog.getLatestAlertDialog().cancel(); // the chooser of the two crop apps
        Drive.idle();
        // Cancelling leaves no cropped image, and the camera photo the app created is deleted.
        assertFalse(photo.exists());

        // A real file stands for the user's gallery photo. The media provider deletes by the Uri's
        // path, so this file would vanish if the app deleted the picked Uri.
        File mine = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "mine.jpg");
        mine.getParentFile().mkdirs();
        writeJpeg(new Intent().putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mine)), 900, 600);
        background.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        IntentForResult gallery = shadowOf(share).getNextStartedActivityForResult();
        // The gallery request is also a chooser, wrapping ACTION_PICK.
        assertEquals(Intent.ACTION_PICK, ((Intent) gallery.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        shadowOf(share).receiveResult(gallery.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media" + mine.getPath())));
        // The crop chooser shown for the gallery photo is cancelled as well.
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        Drive.idle();
        assertTrue(mine.exists());
    }
}
