/*
 * Handles EventFragment's status broadcasts. It acts only on the "event_"-prefixed statuses, and
 * only while the fragment's progress bar is visible, so a status that arrives after the screen has
 * already loaded or failed is ignored. A network error opens a dialog, a JSON error shows a short
 * toast and a plain error shows the error text. Success builds a fresh EventAdapter from
 * loadEvents.
 */
package com.sylarel.quinielasmexico.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.sylarel.quinielasmexico.R;
import com.sylarel.quinielasmexico.adapter.EventAdapter;
import com.sylarel.quinielasmexico.database.NetworkDialogs;

final class EventReceiver extends BroadcastReceiver {
	
	final EventFragment fragment;
	
	EventReceiver(final EventFragment fragment) {
		
		this.fragment = fragment;
		
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		
		String networkStatus = intent.getStringExtra("com.sylarel.quinielasmexico.STATUS");
		
		// Statuses without the "event_" prefix arrive on the same action for other screens and
		// fall through every branch with no effect.
		if (networkStatus.equals("event_networkerror")) {

			if (fragment.progressBar.getVisibility() == View.VISIBLE) {
				fragment.progressBar.setVisibility(View.GONE);
				NetworkDialogs networkDialog = new NetworkDialogs();
				networkDialog.showNetworkDialog(fragment.activity, fragment.getResources().getString(R.string.alert_title),
						fragment.getResources().getString(R.string.network_error));
			}

		} else if (networkStatus.equals("event_jsonerror")) {

			if (fragment.progressBar.getVisibility() == View.VISIBLE) {
				fragment.progressBar.setVisibility(View.GONE);
			Toast toast = Toast.makeText(fragment.activity, fragment.getResources().getString(R.string.json_error), Toast.LENGTH_SHORT);
			toast.show();
			}

		} else if (networkStatus.equals("event_error")) {

			if (fragment.progressBar.getVisibility() == View.VISIBLE) {
				fragment.progressBar.setVisibility(View.GONE);
				fragment.errorText.setText(fragment.getResources().getString(R.string.events_error));
				fragment.errorText.setVisibility(View.VISIBLE);
			}

		} else if (networkStatus.equals("event_success")) {
			
			if (fragment.progressBar.getVisibility() == View.VISIBLE) {
				fragment.progressBar.setVisibility(View.GONE);
				// loadEvents queries the provider synchronously inside onReceive. Each success
				// replaces the adapter rather than updating it.
				fragment.adapter = new EventAdapter(fragment.activity.getApplicationContext(), fragment.loadEvents());
	    		fragment.eventList.setAdapter(fragment.adapter);
	    		fragment.adapter.notifyDataSetChanged();
			}
		}
	}
}
