/*
 * Supplies the store URI that AppRater.openMarket opens for rating.
 */
package com.sylarel.quinielasmexico.rating;

import android.content.Context;
import android.net.Uri;

public interface UriProvider {

	Uri getMarketUri(Context context);
}
