/*
 * Sets up process-wide services when the application starts: multidex support, an analytics
 * tracker, a default font, a cookie handler, and the bundled training data stored as JSON in the
 * default shared preferences.
 */
package nl.soldetor.pocketpro;

import android.app.Application;
import android.content.Context;
import android.preference.PreferenceManager;
import android.support.multidex.MultiDex;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;

import java.net.CookieHandler;
import java.net.CookiePolicy;

import nl.soldetor.pocketpro.assets.TrainingLoader;
import nl.soldetor.pocketpro.cookies.WebKitCookieManager;
import nl.soldetor.pocketpro.error.ApiErrorException;
import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class PocketProApplication extends Application{
    /**
     * Null until onCreate has run; getTracker returns it as is.
     */
    private Tracker tracker;

    public PocketProApplication() {}

    public Tracker getTracker() {
        return tracker;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed in attachBaseContext so the extra dex files are loaded before onCreate runs.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
        tracker = analytics.newTracker(R.xml.global_tracker);

        CalligraphyConfig.initDefault(
                new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/Roboto-Regular.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build()
        );


        // Becomes the JVM-wide default CookieHandler and accepts every cookie.
        CookieHandler.setDefault(new WebKitCookieManager(null, CookiePolicy.ACCEPT_ALL));

        // Writes the bundled trainings into the preferences that Trainings reads.
        try {
            TrainingLoader loader = new TrainingLoader(this);
            Gson gson = new Gson();
            PreferenceManager.getDefaultSharedPreferences(this).edit()
                    .putString("trainings_shortgame_data", gson.toJson(loader.loadTraining(TrainingLoader.SHORT)))
                    .putString("trainings_puttgame_data", gson.toJson(loader.loadTraining(TrainingLoader.PUTT)))
                    .apply();
        } catch (ApiErrorException e) {
            // Both loadTraining calls run before apply, so if either throws, neither key is saved
            // and startup goes on.
            e.printStackTrace();
        }
    }
}
