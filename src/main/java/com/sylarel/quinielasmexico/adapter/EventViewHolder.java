/*
 * Caches one event row's three text views so recycled rows skip findViewById.
 */
package com.sylarel.quinielasmexico.adapter;

import android.widget.TextView;

final class EventViewHolder {
	TextView minuteView;
	TextView localPlayerView;
	TextView visitorPlayerView;
}
