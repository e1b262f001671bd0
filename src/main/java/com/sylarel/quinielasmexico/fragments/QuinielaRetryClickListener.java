/*
 * Handles the retry button after a load error: shows the progress bar, hides the error layout and
 * starts a fresh QuinielaSyncTask, whose status broadcasts then update the screen.
 */
package com.sylarel.quinielasmexico.fragments;

import android.os.AsyncTask;
import android.os.Build;
import android.view.View;

import com.sylarel.quinielasmexico.sync.QuinielaSyncTask;

final class QuinielaRetryClickListener implements android.view.View.OnClickListener {

  final QuinielaFragment fragment;

  QuinielaRetryClickListener(QuinielaFragment quinielaFragment) {
    fragment = quinielaFragment;
  }

  @Override
  public void onClick(View view) {
    fragment.progressBar.setVisibility(View.VISIBLE);
    fragment.errorLayout.setVisibility(View.GONE);
    fragment.adView.setVisibility(View.VISIBLE);
    fragment.loadTask = new QuinielaSyncTask(fragment.activity);
    // From Honeycomb on, the thread pool executor lets this task run alongside other AsyncTasks
    // instead of queuing behind them.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
      fragment.loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    else
      fragment.loadTask.execute();
  }

}
