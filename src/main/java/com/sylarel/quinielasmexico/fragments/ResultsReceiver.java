/*
 * Applies ResultsFragment's status broadcasts to its views with the same four branches as the
 * calendar receiver. Network and JSON errors show the error panel with a message and hide the ad.
 * A plain "error" shows the empty message only when countLeagues returns zero. Any other status,
 * including ones sent for other screens, clears the message and reloads through updateAdapter.
 */
package com.sylarel.quinielasmexico.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.sylarel.quinielasmexico.R;

final class ResultsReceiver extends BroadcastReceiver {

	final ResultsFragment fragment;
	
	ResultsReceiver(final ResultsFragment fragment) {
		
		this.fragment = fragment;
		
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		
		String networkStatus = intent.getStringExtra("com.sylarel.quinielasmexico.STATUS");
		
		if (networkStatus.equals("networkerror")) {

			fragment.progressBar.setVisibility(View.GONE);
			fragment.errorLayout.setVisibility(View.VISIBLE);
			// INVISIBLE keeps the ad's space, so the layout does not shift when the error panel
			// appears.
			fragment.adView.setVisibility(View.INVISIBLE);
			fragment.errorText.setText(fragment.getResources().getString(R.string.network_error));

		} else if (networkStatus.equals("jsonerror")) {

			fragment.progressBar.setVisibility(View.GONE);
			fragment.errorLayout.setVisibility(View.VISIBLE);
			fragment.adView.setVisibility(View.INVISIBLE);
			fragment.errorText.setText(fragment.getResources().getString(R.string.json_error));

		} else if (networkStatus.equals("error")) {

				fragment.progressBar.setVisibility(View.GONE);
				fragment.errorLayout.setVisibility(View.GONE);
				fragment.adView.setVisibility(View.VISIBLE);
				// A non-zero count leaves the list and its status text as they were, so stored
				// results stay visible after a failed refresh.
				if (fragment.dbHelper.countLeagues() == 0) {
					fragment.statusText.setText(fragment.getResources().getString(R.string.results_error));
					fragment.statusText.setVisibility(View.VISIBLE);
				}

		} else {

				fragment.progressBar.setVisibility(View.GONE);
				fragment.errorLayout.setVisibility(View.GONE);
				fragment.adView.setVisibility(View.VISIBLE);
				fragment.statusText.setVisibility(View.INVISIBLE);
				fragment.updateAdapter();

		}
	}
}
