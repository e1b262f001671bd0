/*
 * Volley error callback for the local event fetch: it logs the message, sets localEventResult to
 * "jerror" and clears localEventRunning, which ends LocalEventFetchTask's polling loop.
 */
package com.sylarel.quinielasmexico.services;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;

final class LocalEventErrorListener implements ErrorListener {
	final LocalEventFetchTask task;
	LocalEventErrorListener(LocalEventFetchTask this_task) {
		task = this_task;
	}

	@Override
	public final void onErrorResponse(VolleyError error) {
		VolleyLog.d(EventService.TAG, "Error: "
				+ error.getMessage());
		task.service.localEventResult = "jerror";
		task.service.localEventRunning = false;
	}

}
