/*
 * Parses a successful Volley response string into the fragment's response field, or records
 * "jerror" when it is not valid JSON. In both cases it clears awaitingResponse to end LoginTask's
 * wait.
 */
package com.sylarel.quinielasmexico.fragments;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

final class LoginResponseListener implements Response.Listener {
	
	private final LoginTask task;
    
    LoginResponseListener(LoginTask lt) {
		task = lt;
	}
    
	@Override
	public final void onResponse(Object response) {
  		 // Parsing json
  		 try {
  			 task.fragment.response = new JSONObject((String) response);
  		 } catch (JSONException e) {
  			 e.printStackTrace();
  			 task.fragment.loginResult = "jerror";
  		 }
  		 task.fragment.awaitingResponse = false;
	}
}
