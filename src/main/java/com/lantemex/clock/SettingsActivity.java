package com.lantemex.clock;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceActivity;

public class SettingsActivity extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}

	// DeskClockActivity reads its settings only when it is created, and it finished itself to
	// open this screen: a new one shows them.
	@Override
	public void onBackPressed() {
		startActivity(new Intent(this, DeskClockActivity.class));
		// Finishing keeps this screen out of the way when Back is pressed on the new clock.
		finish();
	}
}
