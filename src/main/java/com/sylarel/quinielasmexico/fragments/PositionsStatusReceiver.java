/*
 * Switches the PositionsFragment's views according to the STATUS extra of each local broadcast.
 * Network and JSON errors show the error bar with their message and hide the ad. "error" shows the
 * positions_error text. "position" either rebuilds the league spinner or refreshes the pager for
 * the league currently selected. Any other status leaves the views as they are.
 */
package com.sylarel.quinielasmexico.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.actionbarsherlock.app.ActionBar;
import com.sylarel.quinielasmexico.R;
import com.sylarel.quinielasmexico.models.TeamName;

final class PositionsStatusReceiver extends BroadcastReceiver {
	
	final PositionsFragment fragment;
	
	PositionsStatusReceiver(PositionsFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {		
		
		String taskStatus = intent.getStringExtra("com.sylarel.quinielasmexico.STATUS");
		
		if (taskStatus.equals("networkerror")) {
			
			fragment.progressBar.setVisibility(View.GONE);
			fragment.errorLayout.setVisibility(View.VISIBLE);
			fragment.adView.setVisibility(View.INVISIBLE);
			fragment.errorText.setText(fragment.getResources().getString(R.string.network_error));
			
		} else if (taskStatus.equals("jsonerror")) {
			
			fragment.progressBar.setVisibility(View.GONE);
			fragment.errorLayout.setVisibility(View.VISIBLE);
			fragment.adView.setVisibility(View.INVISIBLE);
			fragment.errorText.setText(fragment.getResources().getString(R.string.json_error));
			
		} else if (taskStatus.equals("error")) {
			
			fragment.progressBar.setVisibility(View.GONE);
			fragment.errorLayout.setVisibility(View.GONE);
			fragment.adView.setVisibility(View.VISIBLE);
			fragment.cursorText.setText(fragment.getResources().getString(R.string.positions_error));
			fragment.cursorText.setVisibility(View.VISIBLE);
			
		} else if (taskStatus.equals("position")) {
			
			fragment.progressBar.setVisibility(View.GONE);
			fragment.errorLayout.setVisibility(View.GONE);
			fragment.adView.setVisibility(View.VISIBLE);
			
			// List mode means the spinner has already been filled by an earlier loadLeagues call.
			if (fragment.actionBar.getNavigationMode() == ActionBar.NAVIGATION_MODE_LIST) {
				
				int savedIndex = fragment.actionBar.getSelectedNavigationIndex();
				
				// Reload the league list when the first item is selected
				if (savedIndex <= 0) {
					fragment.loadLeagues();
				} else {
					// Set selected league
					fragment.selectedLeague = ((TeamName) fragment.leagues.get(savedIndex)).title;
					fragment.updatePager();
				}
				
			} else {
				// On the first successful load, the title is hidden and list navigation is turned
				// on before the spinner is filled.
				fragment.actionBar.setDisplayShowTitleEnabled(false);
				fragment.actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
				fragment.loadLeagues();
			}
		}
	}

}
