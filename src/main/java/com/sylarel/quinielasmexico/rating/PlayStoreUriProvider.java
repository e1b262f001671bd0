/*
 * Builds a market-scheme Uri for this app's own store details page by appending the running
 * package name to a fixed prefix.
 */
package com.sylarel.quinielasmexico.rating;

import android.content.Context;
import android.net.Uri;

public final class PlayStoreUriProvider implements UriProvider {

	private static String MARKET_URL_PREFIX = "market://details?id=";

	@Override
	public final Uri getMarketUri(Context context) {
		return Uri.parse(MARKET_URL_PREFIX
				+ context.getPackageName().toString());
	}

}
