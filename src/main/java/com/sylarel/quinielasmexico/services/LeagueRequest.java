/*
 * Sends the league fetch as a POST whose form parameters come from the task's SyncStatusStore
 * league timestamp map, which Volley reads when it builds the request body.
 */
package com.sylarel.quinielasmexico.services;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

final class LeagueRequest extends StringRequest {
	final LeagueTask task;

	LeagueRequest(LeagueTask task, String url, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		super(Method.POST, url, listener, errorListener);
		this.task = task;
	}

	@Override
	protected final Map getParams() {
		return task.paramsProvider.getLeagueTimestamp();
	}
}
