/*
 * Handles a failed Volley login request by logging it, recording "jerror" on the fragment and
 * clearing awaitingResponse so LoginTask's polling loop stops waiting.
 */
package com.sylarel.quinielasmexico.fragments;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;

final class LoginErrorListener implements Response.ErrorListener {
	
	private final LoginTask task;
    
    LoginErrorListener(LoginTask lt) {
		task = lt;
	}
    
	@Override
	public final void onErrorResponse(VolleyError error) {
		VolleyLog.d(LoginFragment.TAG, "Error: " + error.getMessage());
		task.fragment.loginResult = "jerror";
		task.fragment.awaitingResponse = false;
	}
}
