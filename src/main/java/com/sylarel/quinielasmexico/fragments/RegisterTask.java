/*
 * Runs registration off the UI thread and reports the outcome on it. performRegistration checks
 * the network, queues a RegisterRequest on the application's Volley queue, then polls once a
 * second until a listener clears waitingForResponse. It then reads success and error from the
 * reply, saves the new login on success, and returns a state string. onPostExecute maps that
 * string to a network dialog, an error toast or a switch to HomeActivity. The request, its
 * listeners and this task exchange data only through fields on the fragment: email and password go
 * in, and response, result and waitingForResponse come out.
 */
package com.sylarel.quinielasmexico.fragments;

import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;
import com.sylarel.quinielasmexico.MexicoProgolApplication;
import com.sylarel.quinielasmexico.R;
import com.sylarel.quinielasmexico.activities.HomeActivity;

import org.json.JSONException;
import org.json.JSONObject;

final class RegisterTask
  extends AsyncTask {
  
  final RegisterFragment fragment;
  
  RegisterTask(RegisterFragment registerfragment) {
    fragment = registerfragment;
  }
  
  private String performRegistration()
  {
    String response = null;
    try
    {
      // Without a network no request is sent, and the state is "networkerror".
      if(fragment.networkChecker.isNetworkAvailable(fragment.getActivity()))
      {
        StringRequest loginRequest = new RegisterRequest(this, "https://www.sports-pool.example/android_webservice/index.php",
                                                       new RegisterResponseListener(
                                                         this),
                                                       new RegisterErrorListener(
                                                         this));
        // Disable the caching
        loginRequest.setShouldCache(false);
        // Reset the state left by a previous attempt
        fragment.waitingForResponse = true;
        fragment.response = null;
        // Adding request to request queue
        MexicoProgolApplication.getInstance()
          .addToRequestQueue(loginRequest, fragment.requestTag);
        // Volley calls its listeners on the main thread, which sets the volatile flag this
        // background thread polls; an interrupt is only logged, and the wait goes on.
        while(fragment.waitingForResponse)
        {
          try
          {
            Thread.sleep(1000L);
          }
          catch(InterruptedException e)
          {
            e.printStackTrace();
          }
        }
        
        // Parses the response JSONObject and sets the result accordingly
        if(fragment.response != null)
        {
          try
          {
            String success = fragment.response.getString("success");
            // Both keys are read before success is checked, so a reply missing either goes to the
            // catch and gives "jerror".
            String errorCode = fragment.response.getString("error");
            
            if(success != null)
            {
              // For example, success "1" stores the login; success "0" with error "2" gives
              // "existerror"; any other error code gives "registererror".
              if(Integer.parseInt(success) == 1)
              {
                JSONObject obj = fragment.response.getJSONObject("user");
                
                // userStore and preferences are cleared before the new id and email are saved to
                // the DAO and to preferences.
                fragment.userStore.clearLogin();
                
                fragment.preferences.clearAll();
                
                fragment.preferences.clearLogin();
                
                // Store the new user's ID & email
                fragment.dbHelper.saveLogin(obj.getString("id"), obj.getString("email"));
                
                fragment.preferences.saveLogin(obj.getString("id"), obj.getString("email"));
                
                // Sets the result of the registration
                fragment.result = "success";
              }
              else
              {
                if(Integer.parseInt(errorCode) == 2)
                  fragment.result = "existerror";
                else
                  fragment.result = "registererror";
              }
            }
            
          }
          catch(JSONException e)
          {
            e.printStackTrace();
            fragment.result = "jerror";
          }
        }
        // If no reply was parsed, this is the "jerror" set by a listener.
        return fragment.result;
      }
      else
        response = "networkerror";
    }
    catch(Exception e)
    {
      // Any other exception falls through and returns "jerror".
      e.printStackTrace();
      Log.e("Error", e.toString());
      response = "jerror";
    }
    return response;
  }
  
  @Override
  protected Object doInBackground(Object... arg0) {
    // The state string from performRegistration goes to onPostExecute on the UI thread.
    return performRegistration();
  }
  
  @Override
  protected void onPostExecute(Object result)
  {
    String state = (String) result;
    super.onPostExecute(state);
    // Each failure dismisses the dialog and stays on the form, so the user can try again.
    if(state.equals("networkerror"))
    {
      fragment.progressDialog.dismiss();
      // Shows a network error dialog
      fragment.networkChecker.showNetworkDialog(
        fragment.activity,
        fragment.getResources().getString(
          R.string.alert_title),
        fragment.getResources().getString(
          R.string.network_error));
    }
    else if(state.equals("jerror"))
    {
      fragment.progressDialog.dismiss();
      Toast.makeText(
        fragment.activity,
        fragment.getResources().getString(
          R.string.json_error),
        Toast.LENGTH_SHORT).show();
    }
    else if(state.equals("registererror"))
    {
      fragment.progressDialog.dismiss();
      Toast.makeText(
        fragment.activity,
        fragment.getResources().getString(
          R.string.register_error),
        Toast.LENGTH_SHORT).show();
    }
    else if(state.equals("existerror"))
    {
      fragment.progressDialog.dismiss();
      Toast.makeText(
        fragment.activity,
        fragment.getResources().getString(
          R.string.register_user_exist_error),
        Toast.LENGTH_SHORT).show();
    }
    else
    {
      // Any other state, such as "success", counts as success: HomeActivity starts and the current
      // activity finishes.
      fragment.progressDialog.dismiss();
      // Successful registration, launch HomeActivity
      Intent i = new Intent(fragment.activity, HomeActivity.class);
      fragment.startActivity(i);
      // Close the current activity
      fragment.activity.finish();
    }
  }
}
