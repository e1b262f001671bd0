/*
 * Volley error callback for registration: logs the message, sets the result to "jerror" and clears
 * waitingForResponse so RegisterTask stops polling.
 */
package com.sylarel.quinielasmexico.fragments;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;

final class RegisterErrorListener implements Response.ErrorListener {
  
  final RegisterTask task;
  
  RegisterErrorListener(RegisterTask registertask) {
    task = registertask;
  }
  
  @Override
  public void onErrorResponse(VolleyError error) {
    VolleyLog.d(RegisterFragment.TAG, "Error: " + error.getMessage());
    task.fragment.result = "jerror";
    task.fragment.waitingForResponse = false;
  }
}
