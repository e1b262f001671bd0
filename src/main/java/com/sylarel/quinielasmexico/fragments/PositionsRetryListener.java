/*
 * On a retry click, shows the progress bar, hides the error bar and starts a new PositionSyncTask
 * for the fragment's activity.
 */
package com.sylarel.quinielasmexico.fragments;

import android.os.AsyncTask;
import android.os.Build;
import android.view.View;

import com.sylarel.quinielasmexico.sync.PositionSyncTask;

final class PositionsRetryListener implements View.OnClickListener {

	final PositionsFragment fragment;

	PositionsRetryListener(PositionsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {

		fragment.progressBar.setVisibility(View.VISIBLE);
		fragment.errorLayout.setVisibility(View.GONE);
		fragment.adView.setVisibility(View.VISIBLE);

		// start background task
		fragment.loadTask = new PositionSyncTask(fragment.activity);
		// From Honeycomb on, running the task on the thread pool lets it run alongside other
		// AsyncTasks rather than queue on the default serial executor.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			fragment.loadTask.executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
		} else {
			fragment.loadTask.execute(new Void[0]);
		}
	}
}
