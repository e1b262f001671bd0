/*
 * Volley POST for registration, sent as form parameters built from the email and password stored
 * on RegisterFragment.
 */
package com.sylarel.quinielasmexico.fragments;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.sylarel.quinielasmexico.database.AppUtils;

import java.util.HashMap;
import java.util.Map;

final class RegisterRequest
  extends StringRequest {
  
  final RegisterTask task;
  
  RegisterRequest(RegisterTask registertask, String url,
                  Response.Listener<String> listener,
                  Response.ErrorListener errorListener)
  {
    super(Request.Method.POST, url, listener, errorListener);
    task = registertask;
  }
  
  @Override
  protected Map<String, String> getParams() {
    // Read when Volley builds the body, so the values are those stored by the last click that
    // passed validation.
    String email = task.fragment.email;
    String password = task.fragment.password;
    // Posting parameters to registration url
    Map<String, String> params = new HashMap<String, String>();
    // The tag field carries AppUtils.registerKey alongside the credentials.
    params.put("tag", AppUtils.registerKey);
    params.put("email", email);
    params.put("password", password);
    return params;
  }
}
