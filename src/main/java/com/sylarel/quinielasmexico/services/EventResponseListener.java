/*
 * Volley success callback for the event fetch: it parses the body into service.eventJson or, on
 * bad JSON, sets "jerror", and either way clears eventRunning to end the task's wait.
 */
package com.sylarel.quinielasmexico.services;

import com.android.volley.Response.Listener;

import org.json.JSONException;
import org.json.JSONObject;

final class EventResponseListener implements Listener {
	final EventFetchTask task;

	EventResponseListener(EventFetchTask this_task) {
		task = this_task;
	}

	@Override
	public final void onResponse(Object response) {

		try {

			task.service.eventJson = new JSONObject((String) response);

		} catch (JSONException e) {
			e.printStackTrace();
			task.service.eventResult = "jerror";
		}
		task.service.eventRunning = false;
	}
}
