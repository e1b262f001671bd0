package com.sylarel.quinielasmexico.fragments;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;
import com.sylarel.quinielasmexico.MexicoProgolApplication;
import com.sylarel.quinielasmexico.R;
import com.sylarel.quinielasmexico.database.NetworkDialogs;

import org.json.JSONException;

/**
 * Background task that posts a password reset request and turns the outcome into a result string.
 * onPostExecute maps that string to a dialog or a toast.
 */
final class ForgotPasswordTask extends AsyncTask {
	
	final LoginFragment fragment;
	
		
	ForgotPasswordTask(LoginFragment loginfragment) {
		super();
		fragment = loginfragment;
	}
	/**
	 * Runs on the worker thread. Returns "networkerror" with no network, otherwise
	 * fragment.lastResult as set below. Returns "jerror" if an exception reaches the outer catch.
	 */
	private String requestReset() {
		String result = null;
		try {
			if (NetworkDialogs.isNetworkAvailable(fragment.getActivity())) {
				// get a request object from subclass and assign response and error listeners
				StringRequest stringRequest = new ForgotPasswordRequest(ForgotPasswordTask.this, "https://www.pool-service.example/android_pool_webservice/index.php",
						// the response listener is called when an http response is received
						new ForgotPasswordResponseListener(ForgotPasswordTask.this),
						// the error listener does the same as above, but responds on errors
						new ForgotPasswordErrorListener(ForgotPasswordTask.this));
				
				// disable cache for this request, so that always fresh data is fetched
				stringRequest.setShouldCache(false);
				// Reset the state left over from a login attempt or an earlier reset
				fragment.awaitingResponse = true;
				fragment.response = null;
				
				// Adding String request to request queue
				MexicoProgolApplication.getInstance().addToRequestQueue(stringRequest, fragment.requestTag);

				// wait until one of the listeners reports the response
				while(fragment.awaitingResponse){
					// Polls once per second for as long as awaitingResponse stays true. The Volley
					// listeners report on another thread, so this worker thread blocks meanwhile.
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					} 
				}
				
				// With no parsed response, the listener has already set lastResult to "jerror".
				if(fragment.response != null){
					try {
						
						String success = fragment.response.getString("success");
						
						if (success != null) {
							// A non-numeric "success" value throws NumberFormatException, which
							// the outer catch logs, so "jerror" is returned.
							int i=Integer.parseInt(success);
							// the webservice reports a successful request with 1
							if (i == 1) {
								
								fragment.lastResult = "success";
								
							} else {
								// return the error received from webservice 
								fragment.lastResult = "error";
								
								}
							}
					
					}  catch (JSONException e) {
						e.printStackTrace();
						fragment.lastResult = "jerror";
						}
				
				}
				
				return fragment.lastResult;
			
			}
			result = "networkerror";
		} catch (Exception e) {
				e.printStackTrace();
				Log.e("Error", e.toString());
				result = "jerror";
			}	
		return result;
	
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return this.requestReset();
	}

	@Override
	protected final void onPostExecute(final Object actionResult) {
    	super.onPostExecute((String) actionResult);
   	
    	// Each branch dismisses the progress dialog first. Any string other than the three error
    	// codes counts as success.
    	if (((String)actionResult).equals("networkerror")) {
   		
    		fragment.progressDialog.dismiss();
			fragment.networkHelper.showNetworkDialog(fragment.activity, fragment.getResources().getString(R.string.alert_title)
					, fragment.getResources().getString(R.string.network_error));
   		
    	} else if (((String)actionResult).equals("jerror")){
    		
    		fragment.progressDialog.dismiss();
    		Toast.makeText(fragment.activity, fragment.getResources().getString(R.string.json_error), Toast.LENGTH_SHORT).show();
   		
    		
    	} else if (((String)actionResult).equals("error")){
    		
    		fragment.progressDialog.dismiss();
    		Toast.makeText(fragment.activity, fragment.getResources().getString(R.string.forgot_password_error), Toast.LENGTH_SHORT).show();
    		
    	} else {
    		
    		fragment.progressDialog.dismiss();
    		Toast.makeText(fragment.activity, fragment.getResources().getString(R.string.forgot_password_success), Toast.LENGTH_LONG).show();
    	 			
    	} 
    	    
	}

	
}
