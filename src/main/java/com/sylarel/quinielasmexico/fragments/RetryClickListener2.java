/*
 * Retries the league sync on a tap: it shows the progress bar, hides the error panel and starts a
 * new LeagueLoader. From Honeycomb on, it runs on the thread pool executor, so it does not queue
 * behind other AsyncTasks on the default serial executor.
 */
package com.sylarel.quinielasmexico.fragments;

import android.os.AsyncTask;
import android.os.Build;
import android.view.View;

import com.sylarel.quinielasmexico.sync.LeagueLoader;

final class RetryClickListener2 implements View.OnClickListener {
	
    private final QuinielaFragment2 fragment;
    
    RetryClickListener2(QuinielaFragment2 qf) {
		fragment = qf;
	}
    
	@Override
	public final void onClick(View v) {
		fragment.progressBar.setVisibility(View.VISIBLE);
		fragment.errorLayout.setVisibility(View.GONE);
		fragment.adView.setVisibility(View.VISIBLE);
		fragment.syncTask = new LeagueLoader(fragment.activity);
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			fragment.syncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
		else {
			fragment.syncTask.execute();	
		}
	}
}
