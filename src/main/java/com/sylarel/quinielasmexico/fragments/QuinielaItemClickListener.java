/*
 * Forwards each list click to QuinielaFragment.openQuiniela with the clicked position, which
 * indexes the fragment's listAdapter.
 */
package com.sylarel.quinielasmexico.fragments;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

final class QuinielaItemClickListener implements android.widget.AdapterView.OnItemClickListener {

  final QuinielaFragment fragment;

  QuinielaItemClickListener(QuinielaFragment quinielaFragment) {
    fragment = quinielaFragment;
  }

  @Override
  public void onItemClick(AdapterView< ? > adapterview, 
                          View view, 
                          int position, 
                          long id) {
    ListView l = (ListView) adapterview;
    fragment.openQuiniela(l, position);
  }

}
