/*
 * Builds the home screen. Five entries each lead to one section through onClick, a first run also
 * opens the welcome screen, and a sponsor banner is fetched in the background. BannerLoadTask gets
 * this activity and both banner views, and later hands the loaded banner to showBanner. showBanner
 * shows the image, makes a tap open the banner's link and reveals the container. The handicap
 * entry picks one of two dialogs by whether AuthManager reports a login.
 */
package nl.soldetor.pocketpro.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import nl.soldetor.pocketpro.R;
import nl.soldetor.pocketpro.fragment.CloudHandicapDialog;
import nl.soldetor.pocketpro.fragment.SetHandicapDialog;
import nl.soldetor.pocketpro.model.Banner;
import nl.soldetor.pocketpro.utils.AuthManager;
import nl.soldetor.pocketpro.utils.ServerSetting;

/**
 * The launcher: shows the welcome screen on the first run, then the home screen with an entry
 * for each part of the app and the sponsor banner.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_layout);

        // One listener, this activity, serves all five entries. An id added here also needs a case
        // in onClick, or its taps do nothing.
        int[] buttons = {R.id.button_short_game, R.id.button_putting, R.id.button_scorecards,
                R.id.button_handicap, R.id.button_videos};
        for (int id : buttons) {
            findViewById(id).setOnClickListener(this);
        }

        // Checked only on a fresh start, so a recreated screen does not open the welcome screen
        // again. The default of true makes a missing flag count as a first run.
        if (savedInstanceState == null && getSharedPrefs().getBoolean("first_run", true)) {
            startActivity(new Intent(this, WelcomeActivity.class));
        }

        // Runs on every onCreate, so a recreated screen fetches the banner again. The address goes
        // through ServerSetting.url before use.
        new BannerLoadTask(this, (ImageView) findViewById(R.id.banner_image), findViewById(R.id.banner_container))
                .execute(ServerSetting.url("http://www.banners.example/sponsor.json"));
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId()) {
            case R.id.button_short_game:
            case R.id.button_putting:
                Intent intent = new Intent(this, TrainingSelectionActivity.class);
                // Short game maps to training type 0 and putting to 1. Both open on tab 0, the
                // games list.
                intent.putExtras(TrainingSelectionActivity.createExtras(view.getId() == R.id.button_short_game ? 0 : 1, 0));
                startActivity(intent);
                break;
            case R.id.button_scorecards:
                startActivity(new Intent(this, ScorecardActivity.class));
                break;
            case R.id.button_handicap:
                // Logged-in users get CloudHandicapDialog, and everyone else sets the handicap by
                // hand in SetHandicapDialog. Both are shown under the tag "dialog".
                if (AuthManager.getInstance(this).isLoggedIn()) {
                    new CloudHandicapDialog().show(getSupportFragmentManager(), "dialog");
                } else {
                    new SetHandicapDialog().show(getSupportFragmentManager(), "dialog");
                }
                break;
            case R.id.button_videos:
                startActivity(new Intent(this, VideoListActivity.class));
                break;
        }
    }

    /**
     * Called by BannerLoadTask on the UI thread; either view may be null by then.
     */
    void showBanner(final Banner banner, ImageView imageView, View container)
    {
        if (imageView != null) {
            imageView.setImageBitmap(banner.getImage());
            imageView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // The link is parsed when the banner is tapped, not when it is loaded.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(banner.getLink())));
                }
            });
        }
        if (container != null) {
            container.setVisibility(View.VISIBLE);
        }
    }
}
