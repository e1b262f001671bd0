/*
 * Dialog button listener that starts the system Wi-Fi settings screen from the stored activity,
 * leaving the dialog's own button handling to dismiss it.
 */
package com.sylarel.quinielasmexico.database;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

final class OpenWifiSettingsListener implements DialogInterface.OnClickListener {
	final NetworkDialogs outer;
	private final Activity activity;

	OpenWifiSettingsListener(NetworkDialogs outer, Activity activity) {
		this.outer = outer;
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog,
			int id) {
		Intent intent = new Intent(
				android.provider.Settings.ACTION_WIFI_SETTINGS);
		activity.startActivity(intent);
	}
}
