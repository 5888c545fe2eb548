/*
 * Runs a handicap login flow in a WebView. On creation it POSTs to the server's login endpoint,
 * passing a return URL with the app's own scheme. It parses a JSON target URL from the reply and
 * loads that URL in the WebView. handleCallbackUrl receives a callback URL; when its state is
 * "complete" it stores the returned keys through AuthManager and finishes with RESULT_OK. OkHttp
 * callbacks arrive off the main thread, so every UI change is posted through webView. A failed
 * call or an unusable reply hides the progress view and shows a snackbar whose retry action
 * repeats the whole request.
 */
package nl.soldetor.pocketpro.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;

import nl.soldetor.pocketpro.R;
import nl.soldetor.pocketpro.model.TargetUrlResponse;
import nl.soldetor.pocketpro.utils.AuthManager;
import nl.soldetor.pocketpro.utils.OkHttpClientHolder;
import nl.soldetor.pocketpro.utils.ServerSetting;

public class RetrieveHcpActivity extends BaseActivity {
    private static String logTag = "HCPACTIVITY";
    /**
     * Content type sent with the empty POST body in requestLoginUrl.
     */
    public static final MediaType formType = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");
    WebView webView;
    private View progressBar;
    private Toolbar toolbar;
    Gson gson = new Gson();

    // Stores the returned credentials once the login flow reports completion
    void handleCallbackUrl(String url) {
        Uri uri = Uri.parse(url);
        String state        = uri.getQueryParameter("state");
        String customerSecret   = uri.getQueryParameter("customerSecret");
        String encryptionKey = uri.getQueryParameter("encryptionKey");
        String customerKey = uri.getQueryParameter("customerKey");
        if ("complete".equals(state)) {
            AuthManager.getInstance(this).saveCredentials(customerKey, encryptionKey, customerSecret, this);
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the progress view's space in the layout, so hiding it does
     * not shift the other views.
     */
    void showProgress(boolean show) {
        if (show) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    final void showNoInternetSnackbar() {
        // The snackbar stays until acted on. Retry restarts requestLoginUrl from scratch, so
        // repeated failures stack new snackbars on the same toolbar.
        Snackbar snackbar = Snackbar.make(toolbar, R.string.no_internet, Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction(R.string.retry, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestLoginUrl();
            }
        });
        snackbar.setActionTextColor(toolbar.getContext().getResources().getColorStateList(R.color.button_orange));
        snackbar.show();
    }

    final void requestLoginUrl() {
        HttpUrl url = HttpUrl.parse(ServerSetting.url("https://api.golf-training.example/")).newBuilder().
            addPathSegment("login").
            addQueryParameter("returnURL", "pocketpro://logincallback").
            addQueryParameter("type", "handicap").
            build();
        OkHttpClient client = OkHttpClientHolder.getInstance().getClient();
        Request request = new Request.
            Builder().
            url(url).
            post(RequestBody.create(formType, "")).
            build();
        Log.e(logTag, "Client execute call");
        // enqueue runs the call asynchronously. Both callbacks come on an OkHttp worker thread,
        // which is why they post to webView before touching views.
        client.newCall(request).enqueue(new Callback() {
            @Override
                public void onFailure(Request request, IOException e) {
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            showProgress(false);
                            showNoInternetSnackbar();
                        }
                    });
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    // The body is read before the status is checked. It can be read only once, so
                    // its text is kept in responseStr.
                    final String responseStr = response.body().string();
                    TargetUrlResponse parsed = null;
                    try {
                        // A non-2xx status yields null without parsing. Malformed JSON is caught
                        // here and also leaves null.
                        parsed = response.isSuccessful() ? gson.fromJson(responseStr, TargetUrlResponse.class) : null;
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                    // Copied into a final local so the posted runnable can capture it.
                    final TargetUrlResponse result = parsed;
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            showProgress(false);
                            // An error status, a body that is not JSON or an empty one fails as
                            // onFailure does.
                            if (result == null) {
                                showNoInternetSnackbar();
                            } else {
                                webView.loadUrl(result.getTargetURL());
                            }
                        }
                    });
                }

            });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.retrieve_hcp_activity);

        progressBar = findViewById(R.id.progress_bar);

        toolbar = getToolbar();
        toolbar.setNavigationIcon(R.drawable.button_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        webView = (WebView) findViewById(R.id.webview);
        // The client is given this activity so that it can reach the activity's methods.
        webView.setWebViewClient(new LoginCallbackWebViewClient(this));
        // Posting defers the first request until onCreate has finished, after all view fields
        // above are assigned.
        webView.post(new Runnable() {
            @Override
            public void run() {
                requestLoginUrl();
            }
        });
    }
}
