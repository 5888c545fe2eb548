/*
 * Fetches the scorecard list as JSON over HTTP with OkHttp and parses it with Gson. When there is
 * no active network, or the network call throws, it falls back to a request that accepts an
 * HTTP-cached copy. Failures that are caught, and error responses, end in an empty list. It
 * watches the scorecard-hole URI, so changes to that local content start another fetch.
 */
package nl.soldetor.pocketpro.loader;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.Gson;
import com.squareup.okhttp.CacheControl;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import nl.soldetor.pocketpro.data.GolfProvider;
import nl.soldetor.pocketpro.model.ScoreCardList;
import nl.soldetor.pocketpro.model.Scorecard;
import nl.soldetor.pocketpro.utils.OkHttpCacheHolder;
import nl.soldetor.pocketpro.utils.ServerSetting;

public class RemoteScorecardLoader extends ContentObservingLoader {

    private static final String TAG = RemoteScorecardLoader.class.getName();
    private int limit;
    private String filter;

    public RemoteScorecardLoader(Context c, int limit, String filter) {
        super(c, GolfProvider.SCORECARD_HOLE_URI);
        this.limit = limit;
        this.filter = filter;
    }
    private List<Scorecard> parseScorecards(InputStream inputStream, String serverDate) {
            Gson gson = new Gson();
            // The reader uses the platform default charset to decode the body.
            InputStreamReader reader = new InputStreamReader(inputStream);
            ScoreCardList list = gson.fromJson(reader, ScoreCardList.class);
            // An empty body gives no list, and so no scorecards.
            return list == null ? new ArrayList<Scorecard>() : list.getScorecardList();
    }

  // Fetches from the network when connected, otherwise (or on failure) falls back to the cached response
  private  List<Scorecard> fetchWithFallback()  {
        OkHttpClient client = OkHttpCacheHolder.getClient(getContext());
        Response response = null;
        // With no connection, the network attempt is skipped and the cache request is made
        // directly.
        boolean tryFromCache =! hasNetworkConnection();

      if (!tryFromCache) {
          Request request = new Request.Builder().url(ServerSetting.url("http://golfapp.example/scorecards_nl.json")).build();
          try {
              response = client.newCall(request).execute();
          } catch (IOException e) {
              // An IOException on the network attempt switches to the cache request instead of
              // failing.
              tryFromCache=true;
              e.printStackTrace();
          }
      }
        if (tryFromCache) {
          // A max-stale of Integer.MAX_VALUE days lets OkHttp serve a cached response however old
          // it is.
          Request request = new Request.Builder().url(ServerSetting.url("http://golfapp.example/scorecards_nl.json")).cacheControl(
                  new CacheControl.Builder().maxStale(Integer.MAX_VALUE, TimeUnit.DAYS).build()).build();
          try {
              response = client.newCall(request).execute();
          } catch (IOException e) {
              e.printStackTrace();
              // If the cache request fails as well, the result is an empty list.
              return new ArrayList<Scorecard>();

          }
      }
      try {
            // An error answer, from the server or the cache, is not a scorecard list.
            if (!response.isSuccessful()) {
                return new ArrayList<Scorecard>();
            }
            // The Last-Modified header is passed along with the stream; the parse reads only the
            // stream.
            return parseScorecards(response.body().byteStream(), response.header("Last-Modified"));
        } catch (IOException e) {
            e.printStackTrace();
            return new ArrayList<Scorecard>();
        } finally {
            try {
                // This runs on every path that reaches the try, including the early return for an
                // unsuccessful response, so each response body gets closed.
                response.body().close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    private boolean hasNetworkConnection() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network, or one that is not connected, counts as offline.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }


    public List<Scorecard> fetchScorecards() {
        return(fetchWithFallback());
    }

    @Override
    public Object loadInBackground() {
        return fetchScorecards();
    }
}
