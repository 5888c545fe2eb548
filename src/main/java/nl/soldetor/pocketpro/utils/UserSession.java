/*
 * Caches the signed-in user's profile as JSON in default shared preferences, together with the
 * time it was last updated, and shares it through one instance. The constructor restores the
 * stored user and, if there is one, posts it as a sticky EventNewUser. refreshUser asks the server
 * for the profile with a request signed by AuthManager; when the answer differs it stores the user
 * and the handicap in tenths and posts a new sticky event. A 401 or 404 reply posts an
 * OutdatedLoginEvent and logs out, which in turn calls clearUser.
 */
package nl.soldetor.pocketpro.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.sun.jersey.oauth.signature.OAuthSignatureException;

import de.greenrobot.event.EventBus;

import java.io.IOException;

import nl.soldetor.pocketpro.model.EventNewUser;
import nl.soldetor.pocketpro.model.OutdatedLoginEvent;
import nl.soldetor.pocketpro.model.User;

public class UserSession {


    public final String encryptionKeyName = "encryptionKey";

    private static UserSession instance;

    User currentUser;
    /**
     * Milliseconds since the epoch; 0 when nothing is stored, which makes isExpired true.
     */
    long lastUpdatedTime;

    public static final MediaType FORM_MEDIA_TYPE = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");

    private UserSession(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        String userJSON = sharedPreferences.getString("storedUser", null);
        currentUser = parseUser(userJSON);
        lastUpdatedTime = sharedPreferences.getLong("storedUserLastUpdated", 0);
        if(currentUser != null) EventBus.getDefault().postSticky(new EventNewUser(currentUser));
    }

    /**
     * A null JSON string gives no user; otherwise Gson maps the JSON onto User.
     */
    private User parseUser(String userJSON) {
        if (userJSON == null) return null;
        Gson gson = new Gson();
        return gson.fromJson(userJSON, User.class);
    }


    public static UserSession getInstance(Context context) {
        if(instance == null) instance = new UserSession(context);
        return instance;
    }

    /**
     * Thirty minutes is 1,800,000 ms, so a user updated at time T counts as expired from T +
     * 1,800,001 ms.
     */
    public boolean isExpired() {
        return System.currentTimeMillis() > lastUpdatedTime + 30 * 60 * 1000;
    }

    /**
     * commit writes synchronously; the separately stored handicap entry is not removed here.
     */
    public void clearUser(Context context) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.remove("storedUserLastUpdated");
        editor.remove("storedUser");

        currentUser = null;
        lastUpdatedTime = 0;
        editor.commit();
    }

    /**
     * Always returns false. The result arrives later through the enqueue callback on OkHttp's
     * background thread and through the events it posts, and network failures are ignored.
     */
    public boolean refreshUser(final Context context) {
        final AuthManager authManager = AuthManager.getInstance(context);
        if (authManager.isLoggedIn()) {
            OkHttpClient client = OkHttpClientHolder.getInstance().getClient();
            HttpUrl url = HttpUrl.parse(ServerSetting.url("https://api.scorekeeper.example/"))
                    .newBuilder()
                    .addPathSegment("user")
                    .addQueryParameter("encryptionKey", authManager.getEncryptionKey())
                    .build();
            Request request = new Request.Builder()
                    .url(url)
                    .post(RequestBody.create(FORM_MEDIA_TYPE, ""))
                    .build();
            try {
                client.newCall(authManager.signRequest(request)).enqueue(new Callback() {
                    @Override
                    public void onFailure(Request request, IOException e) {

                    }

                    @Override
                    public void onResponse(Response response) throws IOException {
                        int statusCode = response.code();
                        if (statusCode == 200) {
                            String userJSON = response.body().string();
                            User newUser = parseUser(userJSON);
                            // When the fetched user equals the current one, nothing is saved and
                            // lastUpdatedTime keeps its old value.
                            if (!newUser.equals(currentUser)) {
                                currentUser = newUser;
                                lastUpdatedTime = System.currentTimeMillis();
                                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                                editor.putString("storedUser", userJSON);
                                editor.putLong("storedUserLastUpdated", lastUpdatedTime);
                                // Handicap is stored in tenths; fall back to 54.0 when unknown
                                if (currentUser.getHandicap() != null && currentUser.getHandicap().getValue() != null) {
                                    // For example, a handicap of 12.4 is stored as 124, and the
                                    // cast drops anything below a tenth; the fallback stores 540.
                                    editor.putInt("handicap", (int) (currentUser.getHandicap().getValue() * 10));
                                } else {
                                    editor.putInt("handicap", 54 * 10);
                                }
                                editor.apply();
                                EventBus.getDefault().postSticky(new EventNewUser(currentUser));
                            }


                        } else if (statusCode == 401 || statusCode == 404) {
                            // Stored credentials are no longer valid
                            EventBus.getDefault().post(new OutdatedLoginEvent());
                            // logout sends a signed logout call if still logged in, then clears
                            // the credentials and, through clearUser, this session.
                            AuthManager.getInstance(context).logout(context);
                        }
                    }
                });
            } catch (OAuthSignatureException e) {
                e.printStackTrace();
            }
        }

        return false;
    }
}
