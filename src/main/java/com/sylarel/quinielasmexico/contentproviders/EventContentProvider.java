package com.sylarel.quinielasmexico.contentproviders;

import android.net.Uri;

import com.sylarel.quinielasmexico.database.AppUtils;

/**
 * Exposes the event table (match events) through the authority of CONTENT_URI.
 */
public class EventContentProvider extends TableContentProvider {

	public static final Uri CONTENT_URI
		= Uri.parse("content://com.sylarel.quinielasmexico.contentproviders.events/events");

	public EventContentProvider() {
		super(CONTENT_URI, "event", AppUtils.eventColumns);
	}
}
