/*
 * Volley success callback for the local event fetch: it parses the body into the service's
 * eventJson, the same field LocalEventFetchTask reads, then clears localEventRunning to end the
 * task's wait.
 */
package com.sylarel.quinielasmexico.services;

import com.android.volley.Response.Listener;

import org.json.JSONException;
import org.json.JSONObject;

final class LocalEventResponseListener implements Listener {
	final LocalEventFetchTask task;

	LocalEventResponseListener(LocalEventFetchTask this_task) {
		task = this_task;
	}

	@Override
	public final void onResponse(Object response) {

		try {

			task.service.eventJson = new JSONObject((String) response);

		} catch (JSONException e) {
			e.printStackTrace();
			// eventJson keeps its earlier value here, so the task sees "jerror" only if that value
			// is null.
			task.service.localEventResult = "jerror";
		}
		task.service.localEventRunning = false;
	}
}
