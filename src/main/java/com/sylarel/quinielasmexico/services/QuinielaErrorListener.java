/*
 * Handles a failed quiniela request by logging it, recording "jerror" on the service and reporting
 * the quiniela fetch as finished.
 */
package com.sylarel.quinielasmexico.services;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;

final class QuinielaErrorListener implements Response.ErrorListener {
	final QuinielaTask task;

	QuinielaErrorListener(QuinielaTask task) {
		this.task = task;
	}

	@Override
	public final void onErrorResponse(VolleyError error) {
		VolleyLog.d(QuinielaService.TAG, "Error: " + error.getMessage());
		
		// Recorded before onQuinielaFetchFinished runs, and quinielaJson is left untouched.
		task.service.quinielaResult = "jerror";
		QuinielaService.onQuinielaFetchFinished(task.service);
	}
}
