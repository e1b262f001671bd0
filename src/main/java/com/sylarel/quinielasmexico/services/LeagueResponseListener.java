/*
 * Parses the league response text into service.leagueJson, then reports the league fetch as
 * finished whether or not the text parsed.
 */
package com.sylarel.quinielasmexico.services;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

final class LeagueResponseListener implements Response.Listener<String> {
	final LeagueTask task;

	LeagueResponseListener(LeagueTask task) {
		this.task = task;
	}

	@Override
	public final void onResponse(String response) {
		try {
			task.service.leagueJson = new JSONObject(response);
		} catch (JSONException e) {
			e.printStackTrace();
			// On malformed JSON the old leagueJson is kept and "jerror" is recorded instead.
			task.service.leagueResult = "jerror";
		}

		QuinielaService.onLeagueFetchFinished(task.service);
	}
}
