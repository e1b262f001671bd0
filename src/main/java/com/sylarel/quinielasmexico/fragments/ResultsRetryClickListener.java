/*
 * Handles a retry tap on ResultsFragment: it shows the progress bar, hides the error panel,
 * creates a new LeagueLoader, stores it in refreshTask and starts it.
 */
package com.sylarel.quinielasmexico.fragments;

import android.os.AsyncTask;
import android.os.Build;
import android.view.View;

import com.sylarel.quinielasmexico.sync.LeagueLoader;

final class ResultsRetryClickListener implements View.OnClickListener {

	final ResultsFragment fragment;
	
	ResultsRetryClickListener(final ResultsFragment fragment) {
		
		this.fragment = fragment;
		
	}
	
	@Override
	public final void onClick(View v) {
		
		fragment.progressBar.setVisibility(View.VISIBLE);
		fragment.errorLayout.setVisibility(View.GONE);
		fragment.adView.setVisibility(View.VISIBLE);
		fragment.refreshTask = new LeagueLoader(fragment.activity);
		// From Honeycomb on, execute runs tasks one at a time on a shared serial executor, so the
		// thread pool is named to let this load run alongside other tasks.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			fragment.refreshTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			fragment.refreshTask.execute();
		}
		
	}
}
