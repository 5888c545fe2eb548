/*
 * Shows the welcome screen. Tapping its button stores first_run as false in the default shared
 * preferences, returns RESULT_OK to the caller and closes the screen.
 */
package nl.soldetor.pocketpro.activity;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;

import nl.soldetor.pocketpro.R;

public class WelcomeActivity extends BaseActivity
		implements View.OnClickListener
{
	@Override
	public void onClick(final View view)
	{
		switch (view.getId()) {
			case R.id.welcome_button:
				// apply updates the in-memory preferences at once and writes them to disk in the
				// background.
				PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("first_run", false).apply();
				setResult(RESULT_OK);
				finish();
				break;
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.welcome_layout);

		Button button = (Button) findViewById(R.id.welcome_button);
		button.setOnClickListener(this);
	}
}
