/*
 * Connectivity check plus a dialog that offers the Wi-Fi settings screen or dismissal. The
 * dialog's buttons are OpenWifiSettingsListener and DismissDialogListener, and each is handed this
 * instance.
 */
package com.sylarel.quinielasmexico.database;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sylarel.quinielasmexico.R;

public final class NetworkDialogs {
	
	public static Boolean isNetworkAvailable(final Context context) {

        final ConnectivityManager connectivity = (ConnectivityManager)
        		context.getSystemService(
        				Context.CONNECTIVITY_SERVICE);

        final NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();

        // No active network gives null, which is reported as false, and a network must be both
        // available and connected to count.
        if (networkInfo != null) {
            if (networkInfo.isAvailable() && networkInfo.isConnected()) {
                return true;
            }
        }
        return false;
    }
	
	public final void showNetworkDialog(final Activity activity, String title,
			String message){
		
		// The dialog is built and shown at once from the given activity, so this must run on the
		// UI thread while that activity is alive.
		new AlertDialog.Builder(activity)
        .setTitle(title)
        .setMessage(message)
        .setPositiveButton(
        		activity.getResources().getString(
        				R.string.action_settings),
                new OpenWifiSettingsListener(this, activity))
        // if NO is clicked, just dismiss the
        // dialog box
        .setNegativeButton(
        		activity.getResources().getString(
        				R.string.cancel),
                new DismissDialogListener(this))
        .show();
	}
	
}
