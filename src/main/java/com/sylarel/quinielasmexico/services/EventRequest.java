/*
 * POST request for one match's events. Volley calls getParams to build the form body, which holds
 * the event table tag and the match id, read from the task's service when the request is sent.
 */
package com.sylarel.quinielasmexico.services;

import com.android.volley.Request;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.StringRequest;

import com.sylarel.quinielasmexico.database.AppUtils;

import java.util.HashMap;
import java.util.Map;

final class EventRequest extends StringRequest {
	final EventFetchTask task;

	EventRequest(EventFetchTask this_task,String url, Listener listener, ErrorListener errorlistener) {
		super(Request.Method.POST,url, listener,
				errorlistener);
		task = this_task;
	}

	@Override
	protected final Map<String, String> getParams() {
		Map<String, String> parameterPairs = new HashMap<String, String>();
		parameterPairs.put("tag", AppUtils.eventTable);
		// fetchEvents stores the id in service.matchId before it queues this request, so the value
		// is already in place when Volley reads the parameters.
		parameterPairs.put("matchid", task.service.matchId);
		return parameterPairs;
	}

}
