/*
 * Button listener that cancels the dialog it is attached to, whichever button id was pressed.
 */
package com.sylarel.quinielasmexico.database;

import android.content.DialogInterface;

public final class CancelOnlyDialogListener implements DialogInterface.OnClickListener {

	final NetworkDialogs outer;

	public CancelOnlyDialogListener(final NetworkDialogs outer) {
		this.outer = outer;
	}

	@Override
	public void onClick(DialogInterface logoutAlert,
			int id) {

		logoutAlert.cancel();

	}
}
