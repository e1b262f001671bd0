/*
 * Handles the rate-now button: opens the store, records the opt-out so showIfNeeded returns early
 * from then on, and closes the dialog.
 */
package com.sylarel.quinielasmexico.rating;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

final class RateNowListener implements
		DialogInterface.OnClickListener {
	private final Context context;
	private final SharedPreferences.Editor editor;

	RateNowListener(Context context,
			SharedPreferences.Editor editor) {
		this.context = context;
		this.editor = editor;
	}

	@Override
	public final void onClick(DialogInterface dialog,
			int which) {
		// open the market
		AppRater.openMarket(context);
		// don't show the dialog again
		if (editor != null) {
			// The store is opened first; a missing store app is only logged, and the flag is still
			// saved.
			editor.putBoolean("dontshowagain",
					true);
			AppRater.commitEditor(editor);
		}
		dialog.dismiss();
	}
}
