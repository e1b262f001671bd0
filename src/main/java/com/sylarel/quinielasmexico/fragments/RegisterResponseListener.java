/*
 * Parses the registration reply into a JSONObject on the fragment and releases RegisterTask's
 * wait.
 */
package com.sylarel.quinielasmexico.fragments;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

final class RegisterResponseListener implements Response.Listener<String> {
  
  final RegisterTask task;
  
  RegisterResponseListener(RegisterTask registertask) {
    task = registertask;
  }
  
  @Override
  public void onResponse(String response) {
    try
    {
      task.fragment.response = new JSONObject(response);
    }
    catch(JSONException e)
    {
      e.printStackTrace();
      // On invalid JSON, response stays null and result becomes "jerror".
      task.fragment.result = "jerror";
    }
    // Cleared in both cases so the polling loop ends.
    task.fragment.waitingForResponse = false;
  }
}
