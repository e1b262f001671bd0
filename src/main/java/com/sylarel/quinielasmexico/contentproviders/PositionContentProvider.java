package com.sylarel.quinielasmexico.contentproviders;

import android.net.Uri;

import com.sylarel.quinielasmexico.database.AppUtils;

/**
 * Exposes the position table (standings) through the authority of CONTENT_URI.
 */
public class PositionContentProvider extends TableContentProvider {

	public static final Uri CONTENT_URI
		= Uri.parse("content://com.sylarel.quinielasmexico.contentproviders.positions/positions");

	public PositionContentProvider() {
		super(CONTENT_URI, "position", AppUtils.positionColumns);
	}
}
