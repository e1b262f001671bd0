/*
 * POST request for one match's local events. Volley calls getParams to build the form body from a
 * table tag and the match id that fetchLocalEvents stored in the service.
 */
package com.sylarel.quinielasmexico.services;

import com.android.volley.Request;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.StringRequest;

import com.sylarel.quinielasmexico.database.AppUtils;

import java.util.HashMap;
import java.util.Map;

final class LocalEventRequest extends StringRequest {
	final LocalEventFetchTask task;

	LocalEventRequest(LocalEventFetchTask this_task,String url, Listener listener, ErrorListener errorlistener) {
		super(Request.Method.POST,url, listener,
				errorlistener);
		task = this_task;
	}

	@Override
	protected final Map<String, String> getParams() {
		Map<String, String> parameterPairs = new HashMap<String, String>();
		// The tag is AppUtils.localEventTable; the matchid parameter is built the same way as in
		// EventRequest.
		parameterPairs.put("tag", AppUtils.localEventTable);
		parameterPairs.put("matchid", task.service.matchId);
		return parameterPairs;
	}

}
