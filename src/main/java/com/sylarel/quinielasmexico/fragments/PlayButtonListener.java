package com.sylarel.quinielasmexico.fragments;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Broadcasts the "play" status when the play button is clicked
 */
final class PlayButtonListener implements OnClickListener {

	final PlayFragment fragment;

	PlayButtonListener(PlayFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {

		// StatusReceiver2 handles "play" by reloading the bids for the selected date, or by
		// setting up the navigation.
		fragment.statusSender.sendStatus("play");
	}
}
