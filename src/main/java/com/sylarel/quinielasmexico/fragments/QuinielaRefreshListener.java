package com.sylarel.quinielasmexico.fragments;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * A pull only broadcasts "refresh"; the status receiver turns the spinner on.
 */
final class QuinielaRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

  final QuinielaFragment fragment;

  QuinielaRefreshListener(QuinielaFragment quinielaFragment) {
    fragment = quinielaFragment;
  }

  @Override
  public void onRefresh() {
    fragment.statusBroadcaster.sendStatus("refresh");
  }

}
