package com.sylarel.quinielasmexico.fragments;

import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.widget.SwipeRefreshLayout;

import com.sylarel.quinielasmexico.sync.QuinielaSyncTask;

/**
 * A pull broadcasts "refresh", which turns the spinner on, and starts a new sync task, whose
 * "done" turns it off.
 */
final class QuinielaRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

  final QuinielaFragment fragment;

  QuinielaRefreshListener(QuinielaFragment quinielaFragment) {
    fragment = quinielaFragment;
  }

  @Override
  public void onRefresh() {
    fragment.statusBroadcaster.sendStatus("refresh");
    fragment.loadTask = new QuinielaSyncTask(fragment.activity);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
      fragment.loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    else
      fragment.loadTask.execute();
  }

}
