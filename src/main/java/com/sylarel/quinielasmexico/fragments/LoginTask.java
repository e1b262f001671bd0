/*
 * Performs the login off the main thread and reports the outcome to the user afterwards.
 * doInBackground queues a LoginRequest, polls once a second until a Volley listener clears
 * awaitingResponse, and then reads the parsed JSON from the fragment. When the success value is 1,
 * it clears the stored sync and session state and writes the new user id and email. onPostExecute
 * maps the resulting string to a network dialog, a toast, or a switch to HomeActivity.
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
import com.sylarel.quinielasmexico.database.NetworkDialogs;

import org.json.JSONException;
import org.json.JSONObject;

final class LoginTask extends AsyncTask {
	
	final LoginFragment fragment;
    
    LoginTask(LoginFragment lf) {
		fragment = lf;
	}

	/**
	 * Returns "jerror" when an exception escapes the outer try.
	 */
	private String login() {
		String result = null;
		try {
			if (NetworkDialogs.isNetworkAvailable(fragment.getActivity())) {
				StringRequest loginReq = new LoginRequest(this, "https://www.sports-pool.example/android_webservice/index.php", new LoginResponseListener(this), new LoginErrorListener(this));
				 loginReq.setShouldCache(false);
				 // Reset the state left over from a previous attempt
				 fragment.awaitingResponse = true;
				 fragment.response = null;
				 // Adding request to request queue
				 MexicoProgolApplication.getInstance().addToRequestQueue(loginReq, fragment.requestTag);	
				 
				 // Waits until one of the Volley listeners clears the flag
				 while (fragment.awaitingResponse) {
			  			try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
			  	}
				
				// response stays null when a listener reported a network or parse failure; the
				// "jerror" that listener stored in loginResult is then returned.
				if(fragment.response != null) {
					try {
						String success = fragment.response.getString("success");
						// A missing key throws JSONException and yields "jerror". A success value
						// that is not an integer throws NumberFormatException, which the outer
						// catch also turns into "jerror".
						if(success != null) {  					
							if (Integer.parseInt(success) == 1) {
								JSONObject user = fragment.response.getJSONObject("user");
								// Stored sync status and session data are cleared before the new
								// id and email are written to the database and preferences.
								fragment.userStore.clearLogin();
								fragment.sessionPrefs.clearAll();
								fragment.sessionPrefs.clearLogin();
								fragment.dbHelper.saveLogin(user.getString("id"), user.getString("email"));
								fragment.sessionPrefs.saveLogin(user.getString("id"), user.getString("email"));
								fragment.loginResult = "success";
							}
							else {
								fragment.loginResult = "loginerror";
							}
				        }						
					} catch (JSONException e) {
						e.printStackTrace();
						fragment.loginResult = "jerror";
					}					
				}
				result = fragment.loginResult;
			}
			else{
				// Checked before queuing, so no request is sent without a connection.
				result = "networkerror";
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			Log.e("Error", ex.toString());
			result = "jerror";
		}
		return result;
	} 
    
    @Override
    protected final Object doInBackground(Object... params) {
    	return login();
    }
    
    @Override
    protected final void onPostExecute(Object result){
    	final String loginSuccess = (String) result;
        super.onPostExecute(loginSuccess);
        // Each branch dismisses the progress dialog. Any value other than the three error strings
        // is treated as success, which opens HomeActivity and finishes the current activity.
        if(loginSuccess.equals("networkerror")) {
        	fragment.progressDialog.dismiss();
        	fragment.networkHelper.showNetworkDialog(fragment.activity, fragment.getResources().getString(R.string.alert_title), fragment.getResources().getString(R.string.network_error));
        }
        else{
        	if(loginSuccess.equals("jerror")) {
        		fragment.progressDialog.dismiss();
        		Toast toast = Toast.makeText(fragment.activity, fragment.getResources().getString(R.string.json_error), Toast.LENGTH_SHORT);
				toast.show();
        	}
        	else {
        		if(loginSuccess.equals("loginerror")) {
            		fragment.progressDialog.dismiss();
            		Toast toast = Toast.makeText(fragment.activity, fragment.getResources().getString(R.string.login_error), Toast.LENGTH_SHORT);
    				toast.show();            		
            	}
            	else {
        			fragment.progressDialog.dismiss();
        			Intent intent = new Intent(fragment.activity, HomeActivity.class);
        			fragment.startActivity(intent);
        			fragment.activity.finish();        			
            	}
        	}        	
        }
    }
}
