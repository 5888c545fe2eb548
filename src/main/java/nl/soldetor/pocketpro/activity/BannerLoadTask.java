/*
 * Loads a sponsor banner off the main thread and hands it to the activity. doInBackground fetches
 * sponsor JSON from the first URL, picks the banner image that matches the screen density,
 * downloads it and pairs the bitmap with the banner link. onPostExecute then passes the result,
 * with the image view and container, to MainActivity.showBanner. A failure at any step yields
 * null, and then nothing is shown. The views are held weakly so that a pending task does not keep
 * a closed screen's views alive.
 */
package nl.soldetor.pocketpro.activity;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

import nl.soldetor.pocketpro.model.Banner;
import nl.soldetor.pocketpro.model.BannerAndroid;
import nl.soldetor.pocketpro.model.Sponsor;
import nl.soldetor.pocketpro.utils.ServerSetting;

class BannerLoadTask extends AsyncTask<String, Void, Banner>
{
	final MainActivity activity;
	/**
	 * Weak references: either may be null by the time the result arrives.
	 */
	private final WeakReference<ImageView> imageRef;
	private final WeakReference<View> viewRef;

	public BannerLoadTask(MainActivity activity, ImageView imageView, View container)
	{
		this.activity = activity;
		this.imageRef = new WeakReference(imageView);
		this.viewRef = new WeakReference(container);
	}

	/**
	 * Returns null on any connection error or when the stream cannot be decoded as an image. Both
	 * timeouts are 30 seconds.
	 */
	private Bitmap downloadBitmap(String imageUrl)
	{
		Bitmap bitmap = null;


		try
		{
			URL url = new URL(imageUrl);


			HttpURLConnection httpURLConnection = (HttpURLConnection)url.openConnection();
			httpURLConnection.setConnectTimeout(30000);
			httpURLConnection.setReadTimeout(30000);
			httpURLConnection.setInstanceFollowRedirects(true);

			InputStream inputStream = httpURLConnection.getInputStream();

			bitmap = BitmapFactory.decodeStream(inputStream);
			inputStream.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			bitmap = null;
		}
		return bitmap;
	}

	/**
	 * Parses the whole response body with Gson. Any exception, such as a bad URL, a network error
	 * or malformed JSON, is swallowed and yields null.
	 */
	private Sponsor fetchSponsor(String url)
	{
		Sponsor sponsor = null;

		try
		{
			URL bannerUrl = new URL(url);

			HttpURLConnection connection = (HttpURLConnection)bannerUrl.openConnection();
			connection.setConnectTimeout(30000);
			connection.setReadTimeout(30000);
			connection.setInstanceFollowRedirects(true);

			InputStream inputStream = connection.getInputStream();
			InputStreamReader reader = new InputStreamReader(inputStream);

			Gson gson = new Gson();
			sponsor = gson.fromJson(reader, Sponsor.class);
		}
		catch (Exception exception)
		{
		/* Ignore */
		}

		return sponsor;
	}

	/**
	 * Runs on the background thread. Only urls[0] is read, so the caller must pass at least one
	 * URL.
	 */
	protected Banner loadBanner(String... urls)
	{
		Sponsor sponsor = this.fetchSponsor(urls[0]);
		BannerAndroid bannerAndroid;
		if (sponsor != null)
		{
			bannerAndroid = sponsor.getBannerAndroid();
		}
		else
		{
			bannerAndroid = null;
		}

		if (bannerAndroid != null)
		{
			Resources resources = this.activity.getResources();
			DisplayMetrics displayMetrics = resources.getDisplayMetrics();
			int dpi = displayMetrics.densityDpi;

			String imageUrl;
			// Density buckets: up to 160 dpi uses the mdpi image, 161 to 240 the hdpi one, and
			// above 240 the xhdpi one, so a 320 dpi phone gets xhdpi.
			if (dpi <= DisplayMetrics.DENSITY_MEDIUM)
			{
				imageUrl = bannerAndroid.getMdpi();
			}
			else if (dpi > DisplayMetrics.DENSITY_MEDIUM && dpi <= DisplayMetrics.DENSITY_HIGH)
			{
				imageUrl = bannerAndroid.getHdpi();
			}
			else if (dpi > DisplayMetrics.DENSITY_HIGH)
			{
				imageUrl = bannerAndroid.getXhdpi();
			}
			else
			{
				imageUrl = null;
			}

			if (imageUrl != null)
			{
				String bannerUrl = ServerSetting.url("http://www.banners.example/" + imageUrl);
				Bitmap bitmap = this.downloadBitmap(bannerUrl);
				// A banner is returned only when the image decoded, so the UI never receives a
				// banner without a bitmap.
				if (bitmap != null)
				{
					return new Banner(bitmap, bannerAndroid.getLink());
				}
			}
		}
		return null;
	}

	protected void applyBanner(Banner banner)
	{
		// Runs on the UI thread. A cancelled task or a failed load leaves the screen untouched,
		// and the weakly held views are passed as fetched, possibly null.
		if (!isCancelled() && banner != null)
		{
			ImageView imageView = this.imageRef.get();
			View view = this.viewRef.get();
			this.activity.showBanner(banner, imageView, view);
		}
	}

	protected Banner doInBackground(String... urls)
	{
		return loadBanner(urls);
	}

	protected void onPostExecute(Banner banner)
	{
		applyBanner(banner);
	}
}
