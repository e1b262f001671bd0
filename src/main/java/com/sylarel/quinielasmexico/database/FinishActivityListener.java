/*
 * Button listener that calls finish on the activity given at construction, whichever button was
 * pressed.
 */
package com.sylarel.quinielasmexico.database;

import android.app.Activity;
import android.content.DialogInterface;

public final class FinishActivityListener
implements DialogInterface.OnClickListener {

	final NetworkDialogs outer;

	private final Activity activity;

	public FinishActivityListener(NetworkDialogs outer, Activity activity) {
		this.outer = outer;
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		activity.finish();
	}
}
