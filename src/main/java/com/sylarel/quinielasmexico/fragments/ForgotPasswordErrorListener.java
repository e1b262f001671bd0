/*
 * Handles a failed password-reset request: it logs the Volley error message, sets the login
 * fragment's lastResult to "jerror" and then calls onResponseReceived on that fragment.
 */
package com.sylarel.quinielasmexico.fragments;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;

final class ForgotPasswordErrorListener implements Response.ErrorListener {
	
	final ForgotPasswordTask task;
	
	ForgotPasswordErrorListener(ForgotPasswordTask forgotpasswordtask){
		task = forgotpasswordtask;
	}
	
	@Override
	public final void onErrorResponse(VolleyError error) {
		VolleyLog.d(LoginFragment.TAG, "Error: " + error.getMessage());
		// Set before onResponseReceived, because ForgotPasswordTask returns lastResult when it
		// finds no parsed response.
		task.fragment.lastResult = "jerror";
		task.fragment.onResponseReceived();
	}
}
