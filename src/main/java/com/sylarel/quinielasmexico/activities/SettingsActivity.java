/*
 * Shows SettingsFragment as the whole content of the activity.
 */
package com.sylarel.quinielasmexico.activities;

import android.app.Activity;
import android.os.Bundle;

import com.sylarel.quinielasmexico.fragments.SettingsFragment;

/**
 * Host of SettingsFragment, opened from HomeActivity's options menu.
 */
public class SettingsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only on first creation: after recreation the framework restores the fragment itself, so
		// replacing it again would make a second one.
		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction()
					.replace(android.R.id.content, new SettingsFragment())
					.commit();
		}
	}
}
