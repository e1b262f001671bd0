/*
 * IntentService that runs a TimezoneUpdateTask with no arguments when the intent's "extra" is
 * "timezone"; any other value does nothing. From Honeycomb on, the task goes to the thread pool
 * executor so it does not wait behind other AsyncTasks.
 */
package com.sylarel.quinielasmexico.services;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;

@SuppressLint("NewApi")
public class TimeZoneService extends IntentService {
	// ---------------------------------------variables for class
	// instantiation-----------------------------------------------------------------
	@SuppressWarnings("unused")
	private String requestType;
	private TimezoneUpdateTask timeZoneTask = null;

	// constructor for the IntentService class
	public TimeZoneService() {
		super("TimeZoneService");
	}

	@Override
	public IBinder onBind(Intent arg0) {
		// Returns null, so the service can only be started, not bound.
		return null;
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		requestType = intent.getStringExtra("extra");
		// A missing "extra" leaves requestType null, and this call then throws
		// NullPointerException.
		if (requestType.equals("timezone")) {
			// instantiate the TimezoneUpdateTask
			timeZoneTask = new TimezoneUpdateTask(this);
			// set the task up
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				timeZoneTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
			} else {
				timeZoneTask.execute(new Void[0]);
			}
		}
	}
}
