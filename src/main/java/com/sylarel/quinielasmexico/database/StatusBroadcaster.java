package com.sylarel.quinielasmexico.database;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

final public class StatusBroadcaster {

	public LocalBroadcastManager localBroadcaster;

	public StatusBroadcaster(Context context) {
		this.localBroadcaster = LocalBroadcastManager.getInstance(context);
	}

	/**
	 * Receivers must filter on this action and on CATEGORY_DEFAULT. They read the text from the
	 * "com.sylarel.quinielasmexico.STATUS" extra.
	 */
	public final void sendStatus(String statusUpdate) {

		// Create a new Intent object
		Intent localIntent = new Intent();
		// Set the action for the intent
		localIntent.setAction("com.sylarel.quinielasmexico.BROADCAST");
		// Add the data to the intent
		localIntent.putExtra("com.sylarel.quinielasmexico.STATUS", statusUpdate);
		localIntent.addCategory(Intent.CATEGORY_DEFAULT);
		// Broadcast the Intent
		this.localBroadcaster.sendBroadcast(localIntent);
	}
}
