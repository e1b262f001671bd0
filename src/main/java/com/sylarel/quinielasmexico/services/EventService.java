/*
 * IntentService that starts a background fetch of one match's events. onHandleIntent reads the
 * request type from "extra" and the match id from "id", then runs EventFetchTask for "event" or
 * LocalEventFetchTask for "local_event"; any other type does nothing. The package fields below are
 * shared with those tasks and their Volley listeners: the listeners store the JSON and the result,
 * then clear a running flag that the task polls before it reads them.
 */
package com.sylarel.quinielasmexico.services;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;

import org.json.JSONObject;

@SuppressLint("NewApi")
public class EventService extends IntentService {
	// ---------------------------------------variables for class
	// instantiation-----------------------------------------------------------------
	// for error handling in LogCat
	static String TAG = EventService.class.getSimpleName();
	@SuppressWarnings("unused")
	private String requestType;
	private EventFetchTask eventTask = null;
	private LocalEventFetchTask localEventTask = null;
	/**
	 * Volatile because a listener callback clears it while the task polls it on its own thread.
	 */
	volatile boolean eventRunning = true;
	volatile boolean localEventRunning = true;
	String eventRequestTag = "event_string_req";
	String localEventRequestTag = "local_event_string_req";
	JSONObject eventJson = null;
	String eventResult = null;
	String localEventResult = null;
	String matchId;

	// constructor for the IntentService class
	public EventService() {
		super("EventService");
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		requestType = intent.getStringExtra("extra");
		matchId = intent.getStringExtra("id");

		// An intent without an "extra" string leaves requestType null, and this call then throws
		// NullPointerException.
		if (requestType.equals("event")) {
			// instantiate the event task
			eventTask = new EventFetchTask(this);

			// set the task up
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				// The thread pool executor lets this task run beside other AsyncTasks instead of
				// queuing behind them on the serial default executor.
				eventTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
						new String[] {matchId});
			} else {
				eventTask.execute(new String[] {matchId});
			}
		}else if (requestType.equals("local_event")) {
			// instantiate the local event task
			localEventTask = new LocalEventFetchTask(this);

			// set the task up
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				localEventTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
						new String[] {matchId});
			} else {
				localEventTask.execute(new String[] {matchId});
			}
		}
	}
}
