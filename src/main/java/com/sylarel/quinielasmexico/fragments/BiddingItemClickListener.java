/*
 * Hands a tap on a match list row to the owning PlayFragment, passing only the row's position.
 */
package com.sylarel.quinielasmexico.fragments;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

final class BiddingItemClickListener implements OnItemClickListener {

	final PlayFragment fragment;

	BiddingItemClickListener(PlayFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// The detail opens only for a finished match or one whose status differs from its
		// scheduled status.
		fragment.openBidDetail(position);
	}
}
