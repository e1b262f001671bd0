/*
 * Builds the login POST request, whose form body Volley requests through getParams when it sends
 * the request rather than at construction. getParams reads the email and password from the
 * fragment at that point, so LoginClickListener stores them before LoginTask queues the request.
 */
package com.sylarel.quinielasmexico.fragments;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.sylarel.quinielasmexico.database.AppUtils;

import java.util.HashMap;
import java.util.Map;

final class LoginRequest extends StringRequest {
	
	private final LoginTask task;
    
    LoginRequest(LoginTask lt, String systemUrl, Response.Listener loginResponseListener, Response.ErrorListener loginErrorListener) {
		super(Request.Method.POST, systemUrl, loginResponseListener, loginErrorListener);
		task = lt;
	}
    
	@Override
	protected final Map getParams() {
		String email = task.fragment.email;
		String password = task.fragment.password;
        Map params = new HashMap();
        params.put("tag", AppUtils.loginTable);
        params.put("email", email);
        params.put("password", password);
        return params;
	}
}
