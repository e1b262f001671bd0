/*
 * Updates QuinielaFragment2 when a local sync broadcast arrives, choosing the action by the status
 * extra. Network and JSON errors show the error panel and hide the ad. "error" shows the calendar
 * message only when the database holds no leagues. "league_fragment" reloads the selected date, or
 * rebuilds the dates when none is selected, switching to list mode if needed, and "timezone"
 * rebuilds the dates. Any other status is ignored.
 */
package com.sylarel.quinielasmexico.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.actionbarsherlock.app.ActionBar;
import com.sylarel.quinielasmexico.R;
import com.sylarel.quinielasmexico.models.TeamName;

final class StatusReceiver extends BroadcastReceiver {
	
	private final QuinielaFragment2 fragment;
    
    StatusReceiver(QuinielaFragment2 qf) {
		fragment = qf;
	}
	
    @Override
    public final void onReceive(Context context, Intent intent) {
        String status = intent.getStringExtra("com.sylarel.quinielasmexico.STATUS");
        // A screen left on the back stack keeps its receiver but no longer owns the action bar.
        if (!fragment.isAdded()) return;
        if(status.equals("networkerror")) {
        	fragment.progressBar.setVisibility(View.GONE);
        	fragment.errorLayout.setVisibility(View.VISIBLE);
        	// INVISIBLE rather than GONE keeps the ad's space in the layout.
        	fragment.adView.setVisibility(View.INVISIBLE);
        	fragment.errorText.setText(fragment.getResources().getString(R.string.network_error));
        }
        else if(status.equals("jsonerror")) {
        	fragment.progressBar.setVisibility(View.GONE);
        	fragment.errorLayout.setVisibility(View.VISIBLE);
        	fragment.adView.setVisibility(View.INVISIBLE);
        	fragment.errorText.setText(fragment.getResources().getString(R.string.json_error));

        }
        else if(status.equals("error")) {
			fragment.progressBar.setVisibility(View.GONE);
        	fragment.errorLayout.setVisibility(View.GONE);
        	fragment.adView.setVisibility(View.VISIBLE);
			// Matches already shown stay on screen after a failed sync; the calendar message
			// appears only when the count is 0.
			final int count = fragment.dbHelper.countLeagues();
			if(count == 0) {
				fragment.cursorText.setText(fragment.getResources().getString(R.string.calendar_error));
				fragment.cursorText.setVisibility(View.VISIBLE);
			}        	
        }
        else if(status.equals("league_fragment")) {
        	fragment.progressBar.setVisibility(View.GONE);
        	fragment.errorLayout.setVisibility(View.GONE);
        	fragment.adView.setVisibility(View.VISIBLE);
        	fragment.cursorText.setVisibility(View.GONE);
			// In list mode with a selection, only that date's matches are queried again, and the
			// dates list is not rebuilt. With index 1, for example, the second date is reloaded.
			if(fragment.actionBar.getNavigationMode() == ActionBar.NAVIGATION_MODE_LIST) {
				final int selectedIndex = fragment.actionBar.getSelectedNavigationIndex();
				if(selectedIndex < 0) {
					fragment.loadDates();
				}
				else {
					fragment.selectedTimestamp = ((TeamName) fragment.dates.get(selectedIndex)).title;
					fragment.loadMatches(fragment.selectedTimestamp);
				}
			}
			else {
				// List mode is set before loadDates because loadDates selects a navigation item.
				fragment.actionBar.setDisplayShowTitleEnabled(false);
				fragment.actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
				fragment.loadDates();
			}
        }        
        else if(status.equals("timezone")) {
        	fragment.loadDates();
        }
    }
}
