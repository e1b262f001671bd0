/*
 * Turns the password-reset reply body into a JSONObject on the login fragment's response field,
 * and calls onResponseReceived whether parsing succeeded or not.
 */
package com.sylarel.quinielasmexico.fragments;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

final class ForgotPasswordResponseListener implements Response.Listener {
	
	final ForgotPasswordTask task;
	
	ForgotPasswordResponseListener(ForgotPasswordTask forgotPasswordTask){
		task = forgotPasswordTask;
	}
	
	@Override
	public final void onResponse(Object response) {
		
		try {
			task.fragment.response = new JSONObject((String) response);
					
		} catch (JSONException e) {
			e.printStackTrace();
			// Here response stays null, so ForgotPasswordTask skips its check and returns this
			// "jerror".
			task.fragment.lastResult = "jerror";
			
		}
		
		task.fragment.onResponseReceived();
		
		
	}
}
