/*
 * Parses the quiniela response text into service.quinielaJson, then reports the quiniela fetch as
 * finished whether or not the text parsed.
 */
package com.sylarel.quinielasmexico.services;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

final class QuinielaResponseListener implements Response.Listener<String> {
	final QuinielaTask task;

	QuinielaResponseListener(QuinielaTask task) {
		this.task = task;
	}

	@Override
	public final void onResponse(String response) {
		try {
			task.service.quinielaJson = new JSONObject(response);
		} catch (JSONException e) {
			e.printStackTrace();
			// On malformed JSON the old quinielaJson is kept and "jerror" is recorded instead.
			task.service.quinielaResult = "jerror";
		}

		QuinielaService.onQuinielaFetchFinished(task.service);
	}
}
