/*
 * Builds a square share image of the user's flight results and sends it to another app. Two
 * ShareCards receive every text, visibility and background change: the on-screen preview, and a
 * detached layout that captureView measures at 454 by 454 pixels and renders when share is
 * pressed. A background photo comes from the camera or gallery, passes through an external crop
 * app when one exists, and is shown desaturated and tinted. Temporary photos are removed through
 * deletePhotoFile, which only deletes files inside photoDirectory. The share chooser's result
 * either keeps or deletes the written JPEG, then finishes the host activity.
 */
package nl.soldetor.pocketpro.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.AppCompatEditText;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ToggleButton;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import nl.soldetor.pocketpro.R;
import nl.soldetor.pocketpro.adapter.FlightScorecardAdapter;
import nl.soldetor.pocketpro.model.Flight;
import nl.soldetor.pocketpro.model.PlayingScorecard;
import nl.soldetor.pocketpro.ui.CropOption;
import nl.soldetor.pocketpro.ui.CropOptionAdapter;
import nl.soldetor.pocketpro.utils.LogUtils;

public class SharePreviewFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Two crop codes let onActivityResult tell a crop of the fragment's own camera photo (2) from
	 * a crop of a gallery pick (4).
	 */
	private static final int REQUEST_CODE_CROP_IMAGE_INTENT = 2;
	private static final int REQUEST_CODE_CROP_IMAGE_INTENT_ALT = 4;

	static final int REQUEST_CODE_TAKE_PHOTO = 1;
	static final int REQUEST_CODE_PICK_GALLERY = 3;
	/**
	 * Whatever the share chooser returns, its result ends the host activity.
	 */
	private static final int REQUEST_CODE_SHARE = 666;

	/**
	 * A fixed pixel size, independent of screen density. It serves as the captured image size, the
	 * requested crop output and the target side for downscaling.
	 */
	private static final int SHARE_CARD_WIDTH = 454;
	private static final int SHARE_CARD_HEIGHT = 454;

	/**
	 * The PocketPro folder under the public Pictures directory holds camera photos, the crop
	 * output and shared images alike.
	 */
	public static final String photoDirectory = Environment.getExternalStoragePublicDirectory(
			Environment.DIRECTORY_PICTURES) + File.separator + "PocketPro";
	private FlightScorecardAdapter stats;
	private AppCompatEditText playerNameField;
	private Flight flight;
	private ToggleButton flightPartnersToggle, puttPercentageToggle, saveImageToggle;
	private ShareCard previewCard;
	private ShareCard nonDpiCard;
	private View rootView;
	/**
	 * Set in onCreateView from the inflated view. Every later method uses it, so none may run
	 * before onCreateView.
	 */
	Context context;
	/**
	 * Shared between two uses: launchCropper points it at temp.jpg, and shareBitmap points it at
	 * the written share image. The share result reads whichever was set last.
	 */
	private File imageFile;

	private AlertDialog pickerDialog;
	String playerName;
	private Uri outputUri;
	/**
	 * The photo currently being processed: either a camera file in photoDirectory or a gallery
	 * URI. It is cleared once the background has been set or the crop is cancelled.
	 */
	Uri imageUri;

	/**
	 * Holds the preview card first and the off-screen card second; every setter below loops over
	 * both.
	 */
	List<ShareCard> cards;

	private ViewGroup nonDpiLayout;

	/**
	 * INVISIBLE rather than GONE keeps the space reserved, so hiding one field does not shift the
	 * rest of the card.
	 */
	private int toVisibility(boolean visible) {
		return (visible ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * Compares canonical paths, so ".." segments are resolved before the check. Appending the
	 * separator means a sibling folder such as PocketPro2 does not match the prefix, and gallery
	 * files elsewhere are never deleted. A null path does nothing, and an IOException is only
	 * logged.
	 */
	static void deletePhotoFile(String path) {
		if (path == null) {
			return;
		}
		try {
			String base = new File(photoDirectory).getCanonicalPath() + File.separator;
			File file = new File(path);
			if (file.getCanonicalPath().startsWith(base)) {
				file.delete();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * With inSampleSize N, the decoder keeps roughly one pixel in N along each side, and it may
	 * round N down to a power of two.
	 */
	private Bitmap decodeSampled(int scaleFactor, Uri image) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = false;
		options.inSampleSize = scaleFactor;
		return decode(image, options);
	}

	/**
	 * Reads a file or content URI, such as a gallery pick, through the content resolver; null when
	 * it cannot be opened.
	 */
	private Bitmap decode(Uri image, BitmapFactory.Options options) {
		// A missing or unreadable URI throws FileNotFoundException, an IOException, so the method
		// returns null. When options ask for bounds only, decodeStream returns null but fills
		// outWidth and outHeight.
		try (InputStream in = context.getContentResolver().openInputStream(image)) {
			return BitmapFactory.decodeStream(in, null, options);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Draws the source through a saturation colour matrix onto a new ARGB bitmap of the same size.
	 * A saturation of 0 gives grey and 1 leaves the colours unchanged; the input bitmap is not
	 * modified.
	 */
	private Bitmap createGrayscale(Bitmap bitmap, float saturation) {

		Bitmap bmpGrayscale = Bitmap.createBitmap(
				bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bmpGrayscale);
		Paint paint = new Paint();
		ColorMatrix cm = new ColorMatrix();
		cm.setSaturation(saturation);
		ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
		paint.setColorFilter(f);
		c.drawBitmap(bitmap, 0, 0, paint);
		return bmpGrayscale;
	}

	/**
	 * The view is never attached to a window, so it is measured and laid out explicitly at exactly
	 * 454 by 454 before drawing. The captured bitmap is therefore the same size on every screen
	 * density.
	 */
	public static Bitmap captureView(View v) {
		v.measure(View.MeasureSpec.makeMeasureSpec(SHARE_CARD_WIDTH, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(SHARE_CARD_HEIGHT, View.MeasureSpec.EXACTLY));
		Bitmap bitmap = Bitmap.createBitmap(SHARE_CARD_WIDTH, SHARE_CARD_HEIGHT, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bitmap);
		v.layout(0, 0, SHARE_CARD_WIDTH, SHARE_CARD_HEIGHT);
		v.draw(c);
		return bitmap;
	}

	/**
	 * Uses the same "extra_flight" key that onCreateView reads with getParcelable.
	 */
	public static Bundle createArguments(Flight flight) {
		Bundle result = new Bundle();
		result.putParcelable("extra_flight", flight);
		return result;
	}

	private void setFlightPartnersText(String text) {
		for (ShareCard c : cards) {
			c.flightPartnersText.setText(text);
		}
	}

	/**
	 * A null bitmap shows the default drawable on both cards. Otherwise the bitmap is converted to
	 * grey once, the same bitmap is shared by both cards, and each card tints it with a fixed ARGB
	 * colour filter.
	 */
	private void setBackgroundImage(Bitmap bitmap) {
		if (bitmap != null) {
			float saturation = 0.0f;
			bitmap = createGrayscale(bitmap, saturation);
		}
		for (ShareCard c : cards) {
			if (bitmap != null) {
				c.backgroundImage.setImageBitmap(bitmap);
				c.backgroundImage.setColorFilter(Color.parseColor("#B28CB110"));
			} else {
				c.backgroundImage.setImageResource(R.drawable.background_share_default);
			}
		}
	}

	private void setCourseName(String text) {
		for (ShareCard c : cards) {
			c.courseNameText.setText(text);
		}
	}

	void setFlightPartnersVisible(boolean visible) {
		int visibility = toVisibility(visible);
		for (ShareCard c : cards) {
			c.flightPartnersText.setVisibility(visibility);
		}
	}

	/**
	 * mkdir creates only the last folder level, so the result is false if that call fails.
	 * shareBitmap writes nothing in that case.
	 */
	final boolean ensureImageDirectory() {
		File imageDirectory = new File(photoDirectory);
		boolean result = imageDirectory.exists();
		if (!result) {
			result = imageDirectory.mkdir();
		}
		return result;
	}

	private void setDateHolesText(String text) {
		for (ShareCard c : cards) {
			c.dateHolesText.setText(text);
		}
	}

	void setPuttsVisible(boolean visible) {
		int visibility = toVisibility(visible);
		for (ShareCard c : cards) {
			c.puttsText.setVisibility(visibility);
			c.puttsPercentageText.setVisibility(visibility);
			c.puttsLabel.setVisibility(visibility);
			c.puttsPercentageLabel.setVisibility(visibility);
		}
	}

	private void setStrokesText(String text) {
		for (ShareCard c : cards) {
			c.strokesText.setText(text);
		}
	}

	/**
	 * Returns false only when no activity answers the crop action, and the caller then loads the
	 * uncropped image itself. With exactly one crop app, that app is started directly. With
	 * several, a dialog lists them: a pick goes through CropAppClickListener, while a cancel goes
	 * through CropCancelListener. In both of these cases the method returns true, even before the
	 * user has chosen.
	 */
	private boolean launchCropper(boolean cameraPhoto) {
		int code = REQUEST_CODE_CROP_IMAGE_INTENT;
		if (!cameraPhoto) {
			code = REQUEST_CODE_CROP_IMAGE_INTENT_ALT;
		}
		ArrayList<CropOption> cropOptions = new ArrayList<CropOption>();

		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setType("image/*");

		List<ResolveInfo> list = getActivity().getPackageManager().queryIntentActivities(intent, 0);

		int size = list.size();

		boolean handled;

		if (size == 0) {
			handled = false;
		} else {
			// The crop source is imageUri, so it must be set before this method is called.
			intent.setData(imageUri);

			// Requests a square 454 by 454 result with a 1:1 aspect.
			intent.putExtra("outputX", SHARE_CARD_WIDTH);
			intent.putExtra("outputY", SHARE_CARD_HEIGHT);
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("scale", true);
			intent.putExtra("return-data", true);

			ensureImageDirectory();
			// Every crop writes to the same temp.jpg, which overwrites the previous output.
			imageFile = new File(photoDirectory + File.separator + "temp.jpg");
			outputUri = Uri.fromFile(imageFile);

			intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
			intent.putExtra("outputFormat", "JPG");


			if (size == 1) {
				Intent cropIntent = new Intent(intent);
				ResolveInfo res = list.get(0);

				cropIntent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));

				startActivityForResult(cropIntent, code);
			} else {
				// Each option gets its own copy of the base intent, bound to that app's activity,
				// so the copies differ only in their component.
				for (ResolveInfo res : list) {
					final CropOption co = new CropOption();

					co.name = context.getPackageManager().getApplicationLabel(
							res.activityInfo.applicationInfo);
					co.icon = context.getPackageManager().getApplicationIcon(
							res.activityInfo.applicationInfo);
					co.intent = new Intent(intent);

					co.intent.setComponent(new ComponentName(
							res.activityInfo.packageName, res.activityInfo.name));

					cropOptions.add(co);
				}

				CropOptionAdapter adapter = new CropOptionAdapter(context, cropOptions);

				AlertDialog.Builder b = new AlertDialog.Builder(context);

				b.setTitle(context.getResources().getString(R.string.select_crop_app));
				b.setAdapter(adapter, new CropAppClickListener(this, cropOptions, code));

				b.setOnCancelListener(new CropCancelListener(this));

				android.app.AlertDialog dialog = b.create();

				dialog.show();
			}
			handled = true;
		}
		return handled;
	}

	private void setStablefordText(String text) {
		for (ShareCard c : cards) {
			c.stablefordText.setText(text);
		}
	}

	private void setPuttsText(String text) {
		for (ShareCard c : cards) {
			c.puttsText.setText(text);
		}
	}

	private void setPuttsPercentageText(String text) {
		for (ShareCard c : cards) {
			c.puttsPercentageText.setText(text);
		}
	}

	/**
	 * A first pass reads only the bounds. The scale factor is the longer side divided by 454 using
	 * integer division. For example, a 3000 by 2000 photo gives 3000 / 454 = 6 and is decoded
	 * sampled. An 800 by 600 photo gives 1 and is decoded at full size. A failed bounds read
	 * leaves -1, which yields a factor of 0 and a plain decode.
	 */
	private Bitmap loadScaledBitmap(Uri image) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		int photoW, photoH;

		options.inJustDecodeBounds = true;
		decode(image, options);
		photoW = options.outWidth;
		photoH = options.outHeight;
		int scaleFactor = Math.max(photoW, photoH) / SHARE_CARD_WIDTH;
		Bitmap bitmap;
		if (scaleFactor > 1) {
			bitmap = decodeSampled(scaleFactor, image);
		} else {
			bitmap = decode(image, null);
		}
		return bitmap;
	}

	/**
	 * Writes the bitmap as a JPEG at quality 96 to a timestamp-named file and opens a share
	 * chooser. If the folder cannot be created, nothing happens. imageFile is kept so
	 * onActivityResult can scan or delete the file; when writing fails the file is removed and
	 * imageFile set to null.
	 */
	public void shareBitmap(Bitmap bitmap) {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		// The image is compressed into memory first, so the file is only created once the folder
		// is known to exist.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 96, stream);
		if (ensureImageDirectory()) {
			imageFile = new File(photoDirectory + File.separator + System.currentTimeMillis() + ".jpg");

			FileOutputStream f = null;
			try {
				f = new FileOutputStream(imageFile);
				f.write(stream.toByteArray());
				// The stream is closed before sharing, so the receiving app reads a complete file.
				f.close();

				final Intent shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setType("image/jpeg");
				Uri uri = Uri.fromFile(imageFile);
				shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
				Intent chooserIntent = Intent.createChooser(shareIntent, "Select");
				// The chooser's outcome comes back to onActivityResult under REQUEST_CODE_SHARE.
				this.startActivityForResult(chooserIntent, REQUEST_CODE_SHARE);

			} catch (Exception e) {
				e.printStackTrace();
				// A failed write leaves no open file and no partial image behind.
				if (f != null) {
					try {
						f.close();
					} catch (IOException ignored) {
					}
				}
				imageFile.delete();
				imageFile = null;
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getHostActivity().setTitleAsync(R.string.share_preview);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// This branch runs for any result code. When the save toggle is on, the file is registered
		// with the media scanner: through a broadcast below API 19 and through
		// MediaScannerConnection from 19 on. When the toggle is off, the file is deleted. A null
		// imageFile skips both actions.
		if (requestCode == REQUEST_CODE_SHARE) {
			LogUtils.logDebug("called on activityhResult code" + resultCode);
			if (imageFile == null || saveImageToggle.isChecked()) {
				if (Build.VERSION.SDK_INT < 19) {
					if (imageFile != null) {
						context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(imageFile)));
					}
				} else {
					if (imageFile != null) {
						String[] paths = new String[]{imageFile.getPath()};
						MediaScannerConnection.scanFile(context, paths, null, null);
					}
				}
			} else {
				imageFile.delete();
			}
			this.getActivity().finish();
		}

		// The camera, gallery and crop cases below act only on RESULT_OK; a cancelled step leaves
		// the background as it was.
		if (resultCode == Activity.RESULT_OK) {

			switch (requestCode) {
				case REQUEST_CODE_CROP_IMAGE_INTENT_ALT:
				case REQUEST_CODE_CROP_IMAGE_INTENT:
					// the camera photo is a temporary file of our own and is removed after cropping
					boolean cameraPhoto = requestCode == REQUEST_CODE_CROP_IMAGE_INTENT;
					Uri uri = data.getData();
					if (uri != null) {
						if (cameraPhoto) {
							deletePhotoFile(imageUri.getPath());
							imageUri = null;
						}
						// The crop result's path is read as a local file. Afterwards that file is
						// deleted if it lies in the photo folder.
						Bitmap bitmap = BitmapFactory.decodeFile(uri.getPath(), null);
						setBackgroundImage(bitmap);
						deletePhotoFile(uri.getPath());
					} else {
						// When the crop returns no data URI, the uncropped source is shown
						// downscaled instead.
						Snackbar.make(rootView, R.string.failed_to_crop, Snackbar.LENGTH_SHORT).show();
						setBackgroundImage(loadScaledBitmap(imageUri));
						deletePhotoFile(imageUri.getPath());
						imageUri = null;
					}
					break;
				// imageUri was set to the new photo file before the camera launched. If no cropper
				// exists, the photo is loaded directly and its file is then deleted.
				case REQUEST_CODE_TAKE_PHOTO:
					if (!launchCropper(true)) {
						setBackgroundImage(loadScaledBitmap(imageUri));
						deletePhotoFile(imageUri.getPath());
						imageUri = null;
					}
					break;
				case REQUEST_CODE_PICK_GALLERY:
					// deletePhotoFile leaves this gallery image alone unless it happens to lie
					// inside photoDirectory.
					imageUri = data.getData();
					if (!launchCropper(false)) {
						setBackgroundImage(loadScaledBitmap(imageUri));
						deletePhotoFile(imageUri.getPath());
						imageUri = null;
					}
					break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.button_share:
				SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(v.getContext());
				// Saved under "player_name", the key onCreateView reads to prefill the field next
				// time.
				preferences.edit().putString("player_name", playerName).apply();
				// The off-screen layout is captured instead of the preview, so the shared image
				// always has the fixed card size.
				shareBitmap(captureView(nonDpiLayout));
				break;
			case R.id.share_background_image:
				// pickerDialog is built at the end of onCreateView; the null check guards against
				// a click before that has happened.
				if (pickerDialog != null) {
					pickerDialog.show();
				}
				break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.share_preview_fragment, container, false);
		context = rootView.getContext();
		// Inflated without being attached to a parent and never added to the screen; captureView
		// gives it its size and draws it.
		nonDpiLayout = (ViewGroup) inflater.inflate(R.layout.share_image_non_dpi_sensitive,
				container, false);
		previewCard = new ShareCard(SharePreviewFragment.this, rootView);
		previewCard.backgroundImage.setOnClickListener(this);
		nonDpiCard = new ShareCard(SharePreviewFragment.this, nonDpiLayout);
		cards = new ArrayList<ShareCard>();
		cards.add(previewCard);
		cards.add(nonDpiCard);

		playerNameField = (AppCompatEditText) rootView.findViewById(R.id.edit_your_name);

		// The watcher is added before setText below, so restoring the saved name also fills
		// playerName and the name on both cards.
		playerNameField.addTextChangedListener(new PlayerNameWatcher(this));

		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		String storedPlayerName = sharedPreferences.getString("player_name", null);

		playerNameField.setText(storedPlayerName);
		// Places the cursor after the restored name.
		playerNameField.setSelection(playerNameField.getText().length());

		flightPartnersToggle = ((ToggleButton) rootView.findViewById(R.id.toggle_flight_partners));
		flightPartnersToggle.setOnCheckedChangeListener(new FlightPartnersToggleListener(this));

		puttPercentageToggle = ((ToggleButton) rootView.findViewById(R.id.toggle_putt_percentage));
		puttPercentageToggle.setOnCheckedChangeListener(new PuttPercentageToggleListener(this));

		saveImageToggle = ((ToggleButton) rootView.findViewById(R.id.toggle_save_image_library));

		View shareButton = rootView.findViewById(R.id.button_share);
		shareButton.setOnClickListener(this);

		flight = getArguments().getParcelable("extra_flight");
		ArrayList<PlayingScorecard> playingScorecards = flight.getPlayingScorecards();
		PlayingScorecard myScorecard = ScorecardHelper.findOwnScorecard(playingScorecards, context);

		String flightPartnerNames = ScorecardHelper.joinOtherPlayerNames(playingScorecards, context);
		// With no other players, the partners toggle is unchecked and disabled so it cannot be
		// turned on.
		if (flightPartnerNames.length() > 0) {
			setFlightPartnersText(context.getString(R.string.flight_partners) + ": " + flightPartnerNames);
			flightPartnersToggle.setChecked(true);
			flightPartnersToggle.setEnabled(true);
		} else {
			flightPartnersToggle.setChecked(false);
			flightPartnersToggle.setEnabled(false);
		}

		stats = new FlightScorecardAdapter(context, flight, myScorecard, null, false);
		setCourseName(flight.getScorecard().getScorecardCourseName());
		long timestamp = flight.getDateTime();
		setDateHolesText(org.joda.time.format.DateTimeFormat.shortDate().print(timestamp) + " - " + flight.getHolesCount() + " " + context.getString(R.string.holes));
		setStrokesText(String.valueOf(stats.computeTotalStrokes()));
		setPuttsText(String.valueOf(stats.getTotalPutts()));
		setStablefordText(String.valueOf(stats.getTotalPoints()));
		setPuttsText(String.valueOf(stats.getTotalPutts()));
		// Here the putt percentage has two decimals, while FlightOverviewFragment shows one.
		setPuttsPercentageText(String.format("%.2f", stats.getPuttsPercent()) + "%");


		// The order matters: ImageSourceClickListener treats index 0 as the camera and any other
		// index as the gallery.
		String[] options = new String[]{context.getResources().getString(R.string.action_picture_camera),
				context.getResources().getString(R.string.action_picture_gallery)};

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.select_dialog_item, options);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setCustomTitle(null);
		builder.setAdapter(adapter, new ImageSourceClickListener(this));
		pickerDialog = builder.create();

		return rootView;
	}


}
