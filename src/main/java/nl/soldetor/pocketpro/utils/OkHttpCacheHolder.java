/*
 * Lazily builds one shared OkHttp client with a 10 MiB response cache in the app's cache
 * directory; only the first call's Context is used.
 */
package nl.soldetor.pocketpro.utils;

import android.content.Context;

import com.squareup.okhttp.Cache;
import com.squareup.okhttp.OkHttpClient;

public class OkHttpCacheHolder {
    private static OkHttpClient client;

    public static OkHttpClient getClient(Context context) {
        if (client == null) {
            client = new OkHttpClient();
            Cache cache = new Cache(context.getCacheDir(), 10 * 1024 * 1024);
            client.setCache(cache);
        }
        return client;
    }
}
