package com.sylarel.quinielasmexico.fragments;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.sylarel.quinielasmexico.database.AppUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * POST request whose form fields are read from the fragment when Volley builds the body, not when
 * the request is created.
 */
final class ForgotPasswordRequest extends StringRequest {
	
	final ForgotPasswordTask task;
	
	ForgotPasswordRequest(ForgotPasswordTask forgotPasswordTask, String url, Response.Listener listener,
			Response.ErrorListener errorListener) {
		// POST request type with the url and callback listeners on HTTP response or error
		super(Method.POST, url, listener, errorListener);
		task=forgotPasswordTask;
		
	}
		
	
	
	/**
	 * Passing params to use in the POST http request. This gets the referenced parameters and sets them in the HashMap
	 * */
	@Override
    protected final Map getParams() {
       // Posting parameters to the password reset url
       String email = task.fragment.email;
       // Sends two fields: "tag" from AppUtils.passwordKey, and the email the fragment holds at
       // send time.
       Map params = new HashMap();
       params.put("tag", AppUtils.passwordKey);
       params.put("email", email);
      
       return params;
    }
	
}
