/*
 * POST request for league data whose form parameters come from the loader's SyncStatusStore.
 */
package com.sylarel.quinielasmexico.sync;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

final class LeagueStringRequest extends
		StringRequest {

	final LeagueLoader loader;

	LeagueStringRequest(LeagueLoader leagueloader, String url,
			Response.Listener listener,
			Response.ErrorListener errorListener) {
		// 1 is the POST method
		super(1, url, listener, errorListener);
		loader = leagueloader;
	}

	/**
	 * Supplies the POST parameters of the request.
	 */
	@Override
	protected final Map getParams() {
		// Volley encodes this map as the POST body; its contents are whatever getLeagueTimestamp
		// returns.
		return loader.requestParams.getLeagueTimestamp();
	}
}
