/*
 * Volley error callback for LeagueLoader: logs the error, marks the result as jerror and ends the
 * loader's wait.
 */
package com.sylarel.quinielasmexico.sync;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;

final class LeagueErrorListener implements
		Response.ErrorListener {
	final LeagueLoader loader;

	LeagueErrorListener(LeagueLoader leagueloader) {
		super();
		loader = leagueloader;
	}

	/**
	 * Marks the request as failed and releases the waiting loader.
	 */
	@Override
	public final void onErrorResponse(VolleyError error) {
		VolleyLog.d(LeagueLoader.TAG, (new StringBuilder("Error: ")).append(
				error.getMessage()).toString());
		// result is written before the volatile flag is cleared, so the polling thread sees it
		// once it leaves its loop.
		loader.result = "jerror";
		loader.waitingForResponse = false;
	}
}
