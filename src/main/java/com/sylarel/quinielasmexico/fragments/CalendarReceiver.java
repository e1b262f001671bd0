/*
 * Receives status broadcasts for a CalendarFragment and decides which of its views show: the
 * progress bar, the error panel with its message, the ad and the cursor text. A network or JSON
 * failure shows the error panel and hides the ad. A plain "error" shows the empty-calendar message
 * only when the DAO counts no leagues. Any other status clears that text and calls refreshList.
 */
package com.sylarel.quinielasmexico.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.sylarel.quinielasmexico.R;

final class CalendarReceiver extends BroadcastReceiver {

	final CalendarFragment fragment;
	
	CalendarReceiver(final CalendarFragment fragment) {
		
		this.fragment = fragment;
		
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		
		// The status extra picks the branch. Every branch hides the progress bar, so whichever
		// status arrives ends the loading state.
		String networkStatus = intent.getStringExtra("com.sylarel.quinielasmexico.STATUS");
		
		if (networkStatus.equals("networkerror")) {

			fragment.progressBar.setVisibility(View.GONE);
			fragment.errorLayout.setVisibility(View.VISIBLE);
			// INVISIBLE rather than GONE keeps the ad's space in the layout, so the screen does
			// not jump while the error panel is up.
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
			if (fragment.dbHelper.countLeagues() == 0) {
				fragment.cursorText.setText(fragment.getResources().getString(R.string.calendar_error));
				fragment.cursorText.setVisibility(View.VISIBLE);
			}
			
		} else {

			fragment.progressBar.setVisibility(View.GONE);
			fragment.errorLayout.setVisibility(View.GONE);
			fragment.adView.setVisibility(View.VISIBLE);
			fragment.cursorText.setVisibility(View.INVISIBLE);
			fragment.refreshList();

		}
	}
}
