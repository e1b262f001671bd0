/*
 * Handles a retry tap on CalendarFragment: it shows its progress bar, hides the error panel, shows
 * the ad, and stores a new LeagueLoader in loadTask before starting it.
 */
package com.sylarel.quinielasmexico.fragments;

import android.os.AsyncTask;
import android.os.Build;
import android.view.View;

import com.sylarel.quinielasmexico.sync.LeagueLoader;

final class RetryClickListener implements View.OnClickListener {
	
	final CalendarFragment fragment;
	
	RetryClickListener(final CalendarFragment fragment) {
		
		this.fragment = fragment;
		
	}
	
	@Override
	public final void onClick(View view) {
		
		fragment.progressBar.setVisibility(View.VISIBLE);
		fragment.errorLayout.setVisibility(View.GONE);
		fragment.adView.setVisibility(View.VISIBLE);
		fragment.loadTask = new LeagueLoader(fragment.activity);
		// THREAD_POOL_EXECUTOR bypasses the serial executor that execute uses from Honeycomb on.
		// Older versions run execute in parallel already.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			fragment.loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			fragment.loadTask.execute();
		}
		
	}
}
