/*
 * Volley success callback for LeagueLoader: parses the body into a JSONObject for the loader, or
 * records jerror, then ends the wait.
 */
package com.sylarel.quinielasmexico.sync;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

final class LeagueResponseListener implements
		Response.Listener {
	final LeagueLoader loader;

	LeagueResponseListener(LeagueLoader leagueloader) {
		super();
		loader = leagueloader;
	}

	/**
	 * Parses the server response and releases the waiting loader.
	 */
	@Override
	public final void onResponse(Object response) {
		try {
			loader.response = new JSONObject((String) response);
		} catch (JSONException e) {
			e.printStackTrace();
			loader.result = "jerror";
		}

		// Cleared last so the volatile write makes response or result visible to the polling
		// thread.
		loader.waitingForResponse = false;
	}
}
