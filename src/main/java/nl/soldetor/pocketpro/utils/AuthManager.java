/*
 * Keeps OAuth 1.0 consumer credentials (key, secret and encryption key) in one shared instance,
 * loaded from default shared preferences on first use and kept in step with them by
 * saveCredentials and clearCredentials. signRequest wraps an OkHttp request in an adapter, adds
 * HMAC-SHA1 parameters for the stored key, signs it with the stored secret and returns the signed
 * request; logout here and UserSession.refreshUser send their server calls through it. logout
 * sends a signed logout call without waiting for its answer when logged in, then clears local
 * credentials, the user session and the sticky new-user event, and posts a LogoutEvent.
 */
package nl.soldetor.pocketpro.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.sun.jersey.oauth.signature.OAuthParameters;
import com.sun.jersey.oauth.signature.OAuthRequest;
import com.sun.jersey.oauth.signature.OAuthSecrets;
import com.sun.jersey.oauth.signature.OAuthSignature;
import com.sun.jersey.oauth.signature.OAuthSignatureException;

import de.greenrobot.event.EventBus;

import java.io.IOException;

import nl.soldetor.pocketpro.model.EventNewUser;
import nl.soldetor.pocketpro.model.LogoutEvent;
import nl.soldetor.pocketpro.oauth.OAuthRequestAdapter;

public class AuthManager {


    /**
     * Created lazily by getInstance, so the Context of the first caller decides which preferences
     * are read.
     */
    private static AuthManager instance;
    private String customerKey;
    private String customerSecret;
    private String encryptionKey;

    public static final MediaType FORM_MEDIA_TYPE = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");

    /**
     * Any key missing from preferences stays null, and a single null is enough to make isLoggedIn
     * false.
     */
    private AuthManager(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        encryptionKey = sharedPreferences.getString("encryptionKey", null);
        customerSecret = sharedPreferences.getString("customerSecret", null);
        customerKey = sharedPreferences.getString("customerKey", null);
    }

    /**
     * Reads the parameters already carried by the request through the adapter, then sets the
     * signature method to HMAC-SHA1, the consumer key and version 1.0.
     */
    private OAuthParameters buildOAuthParameters(
            OAuthRequest request, String customerKey) {
        OAuthParameters params = new OAuthParameters();
        params.readRequest(request).signatureMethod("HMAC-SHA1");
        params.setConsumerKey(customerKey);
        params.setVersion("1.0");
        return params;
    }

    /**
     * Once the instance exists, later calls ignore their context argument.
     */
    public static AuthManager getInstance(Context context) {
        if (instance == null) instance = new AuthManager(context);
        return instance;
    }

    /**
     * The fields are nulled first so isLoggedIn turns false at once, while apply writes the
     * removals to disk asynchronously. Removing the sticky EventNewUser keeps subscribers that
     * register later from receiving the user who just logged out.
     */
    private void clearCredentials(Context context) {
        customerKey = null;
        customerSecret = null;
        encryptionKey = null;

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove("customerKey");
        editor.remove("customerSecret");
        editor.remove("encryptionKey");

        editor.apply();
        UserSession.getInstance(context).clearUser(context);
        EventBus.getDefault().removeStickyEvent(EventNewUser.class);
        EventBus.getDefault().post(new LogoutEvent());
    }

    /**
     * The signature is added to the adapter's request, so callers must send the returned request,
     * not the argument. Both callers in this code catch OAuthSignatureException and then skip the
     * call.
     */
    public Request signRequest(Request request) throws OAuthSignatureException {

        OAuthRequestAdapter req = new OAuthRequestAdapter(request);
        OAuthParameters oauthParams = buildOAuthParameters(req, customerKey);
        OAuthSecrets oauthSecrets = new OAuthSecrets().consumerSecret(customerSecret);
        OAuthSignature.sign(req, oauthParams, oauthSecrets);
        return req.getRequest();
    }

    /**
     * commit writes synchronously, so the credentials are on disk before the fields change and the
     * method returns.
     */
    public void saveCredentials(String customerKey, String encryptionKey, String customerSecret, Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("customerKey", customerKey);
        editor.putString("customerSecret", customerSecret);
        editor.putString("encryptionKey", encryptionKey);
        editor.commit();
        this.customerKey = customerKey;
        this.customerSecret = customerSecret;
        this.encryptionKey = encryptionKey;
    }

    /**
     * Partial credentials, such as a key without a secret, count as logged out.
     */
    public boolean isLoggedIn() {
        return encryptionKey != null && customerSecret != null && customerKey != null;
    }

    public String getEncryptionKey() {
        return encryptionKey;
    }

    public void logout(final Context context) {
        if (isLoggedIn()) {
            OkHttpClient client = OkHttpClientHolder.getInstance().getClient();
            HttpUrl url = HttpUrl.parse(ServerSetting.url("https://api.scorekeeper.example/"))
                    .newBuilder()
                    .addPathSegment("logout")
                    .build();
            Request request = new Request.Builder()
                    .url(url)
                    .post(RequestBody.create(FORM_MEDIA_TYPE, ""))
                    .build();
            try {
                // The server's answer and any network failure are ignored, and signing must happen
                // here because clearCredentials below nulls the key and secret that signRequest
                // reads.
                client.newCall(signRequest(request)).enqueue(new Callback() {
                    @Override
                    public void onFailure(Request request, IOException e) {

                    }

                    @Override
                    public void onResponse(Response response) throws IOException {

                    }
                });
            } catch (OAuthSignatureException e) {
                e.printStackTrace();
            }
        }
        // Runs whether or not the user was logged in and whether or not signing failed, so local
        // logout always happens.
        clearCredentials(context);
    }

}
