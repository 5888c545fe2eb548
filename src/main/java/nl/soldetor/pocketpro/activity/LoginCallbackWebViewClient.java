package nl.soldetor.pocketpro.activity;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Reports loading state to RetrieveHcpActivity, passing true when a page starts and false when it
 * finishes or fails. It also intercepts the login callback URL.
 */
class LoginCallbackWebViewClient extends WebViewClient
{
	final RetrieveHcpActivity activity;

	LoginCallbackWebViewClient(RetrieveHcpActivity paramRetrieveHcpActivity)
	{
		this.activity = paramRetrieveHcpActivity;
	}

	public void onPageFinished(WebView webView, String str)
	{
		super.onPageFinished(webView, str);
		this.activity.showProgress(false);
	}

	public void onPageStarted(WebView webView, String str, Bitmap bitmap)
	{
		super.onPageStarted(webView, str, bitmap);
		this.activity.showProgress(true);
	}

	/**
	 * The loading flag is cleared before the no-internet snackbar is shown.
	 */
	public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl)
	{
		super.onReceivedError(webView, errorCode, description, failingUrl);
		this.activity.showProgress(false);
		activity.showNoInternetSnackbar();
	}

	public boolean shouldOverrideUrlLoading(WebView webView, String url)
	{
		boolean r;
		if (url.contains("pocketpro://logincallback"))
		{
			this.activity.handleCallbackUrl(url);
			r = true;
		}
		else
		{
			r = false;
		}
		return r;
	}
}
