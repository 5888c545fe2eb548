/*
 * Holds one shared OkHttp client with a 30-second connect timeout, created on first getInstance.
 */
package nl.soldetor.pocketpro.utils;

import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

public class OkHttpClientHolder {

    /**
     * Field initializers run before this body, so client already exists here even though it is
     * declared further down.
     */
    private OkHttpClientHolder() {
        client.setConnectTimeout(30, TimeUnit.SECONDS);
    }

    private static OkHttpClientHolder instance;

    public static OkHttpClientHolder getInstance() {
        if (instance == null) instance = new OkHttpClientHolder();
        return instance;
    }

    private OkHttpClient client = new OkHttpClient();

    public OkHttpClient getClient() {
        return client;
    }
}
