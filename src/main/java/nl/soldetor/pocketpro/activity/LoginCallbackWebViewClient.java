/*
 * Drives the login web view for RetrieveHcpActivity. A progress indicator is shown while a page
 * loads and hidden when it finishes or fails, and a load error also shows the no-internet
 * snackbar. The login callback URL is handed to the activity instead of being loaded.
 */
package nl.soldetor.pocketpro.activity;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class LoginCallbackWebViewClient extends WebViewClient
{
	final RetrieveHcpActivity activity;

	LoginCallbackWebViewClient(RetrieveHcpActivity activity)
	{
		this.activity = activity;
	}

	public void onPageFinished(WebView webView, String url)
	{
		super.onPageFinished(webView, url);
		this.activity.showProgress(false);
	}

	public void onPageStarted(WebView webView, String url, Bitmap favicon)
	{
		super.onPageStarted(webView, url, favicon);
		this.activity.showProgress(true);
	}

	public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl)
	{
		super.onReceivedError(webView, errorCode, description, failingUrl);
		this.activity.showProgress(false);
		activity.showNoInternetSnackbar();
	}

	public boolean shouldOverrideUrlLoading(WebView webView, String url)
	{
		boolean handled;
		// This is a substring match, so the marker may appear anywhere in the URL. Returning true
		// keeps the WebView from loading it.
		if (url.contains("pocketpro://logincallback"))
		{
			this.activity.handleCallbackUrl(url);
			handled = true;
		}
		else
		{
			handled = false;
		}
		return handled;
	}
}
