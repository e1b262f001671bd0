/*
 * Turns sync status broadcasts into screen changes on QuinielaFragment, reading the status from
 * the STATUS extra. Network and JSON errors show the error layout with a message; "quiniela_error"
 * shows a notice only when nothing is stored; "quiniela_fragment" loads the dates or re-queries
 * the shown list; "refresh" and "done" switch the swipe spinner on and off.
 */
package com.sylarel.quinielasmexico.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.actionbarsherlock.app.ActionBar;
import com.sylarel.quinielasmexico.R;
import com.sylarel.quinielasmexico.models.TeamName;

// Broadcast receiver for status updates of the quiniela loading
final class QuinielaStatusReceiver extends BroadcastReceiver {

  private final QuinielaFragment fragment;

  QuinielaStatusReceiver(QuinielaFragment quinielaFragment) {
    fragment = quinielaFragment;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    String status = intent.getStringExtra("com.sylarel.quinielasmexico.STATUS");
    // A screen left on the back stack keeps its receiver but no longer owns the action bar.
    if (!fragment.isAdded()) return;
    if (status.equals("quiniela_networkerror")) {
      fragment.progressBar.setVisibility(View.GONE);
      fragment.errorLayout.setVisibility(View.VISIBLE);
      fragment.adView.setVisibility(View.INVISIBLE);
      fragment.errorText.setText(fragment.getResources().getString(R.string.network_error));
    } else if (status.equals("quiniela_jsonerror")) {
      fragment.progressBar.setVisibility(View.GONE);
      fragment.errorLayout.setVisibility(View.VISIBLE);
      fragment.adView.setVisibility(View.INVISIBLE);
      fragment.errorText.setText(fragment.getResources().getString(R.string.json_error));
    } else if (status.equals("quiniela_error")) {
      fragment.progressBar.setVisibility(View.GONE);
      fragment.errorLayout.setVisibility(View.GONE);
      fragment.adView.setVisibility(View.VISIBLE);
      // Stored data still shows after a failed sync, so the notice appears only for an empty
      // store.
      if (fragment.dbHelper.countQuinielas() == 0) {
        fragment.cursorText.setText(fragment.getResources().getString(R.string.quiniela_error));
        fragment.cursorText.setVisibility(View.VISIBLE);
      }
    } else if (status.equals("quiniela_fragment")) {
      fragment.progressBar.setVisibility(View.GONE);
      fragment.errorLayout.setVisibility(View.GONE);
      fragment.adView.setVisibility(View.VISIBLE);
      // Already in list mode, the current date's list is re-queried; otherwise the dates are
      // loaded for the first time.
      if (fragment.actionBar.getNavigationMode() == ActionBar.NAVIGATION_MODE_LIST) {
        int i = fragment.actionBar.getSelectedNavigationIndex();
        // -1 means no item is selected yet, so the dates are loaded instead of indexing
        // quinielaNames.
        if (i < 0) {
          fragment.loadNavigationItems();
        } else {
          fragment.selectedQuiniela = ((TeamName) fragment.quinielaNames.get(i)).title;
          fragment.showQuinielas(fragment.selectedQuiniela);
        }
      } else {
        // The same switch onActivityCreated makes when data already exists.
        fragment.actionBar.setDisplayShowTitleEnabled(false);
        fragment.actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
        fragment.loadNavigationItems();
      }
    } else if (status.equals("refresh")) {
      fragment.swipeRefresh.setRefreshing(true);
    } else if (status.equals("done")) {
      fragment.swipeRefresh.setRefreshing(false);
    }
  }

}
