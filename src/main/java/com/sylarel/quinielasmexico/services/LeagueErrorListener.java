/*
 * Handles a failed league request by logging it, recording "jerror" on the service and reporting
 * the league fetch as finished.
 */
package com.sylarel.quinielasmexico.services;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;

final class LeagueErrorListener implements Response.ErrorListener {
	final LeagueTask task;

	LeagueErrorListener(LeagueTask task) {
		this.task = task;
	}

	@Override
	public final void onErrorResponse(VolleyError error) {
		VolleyLog.d(QuinielaService.TAG, "Error: " + error.getMessage());
		
		// Recorded before onLeagueFetchFinished runs, and leagueJson is left untouched.
		task.service.leagueResult = "jerror";
		QuinielaService.onLeagueFetchFinished(task.service);
	}
}
