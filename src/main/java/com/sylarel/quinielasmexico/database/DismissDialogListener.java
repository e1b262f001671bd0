/*
 * Negative-button listener for NetworkDialogs.showNetworkDialog; cancelling the dialog also fires
 * any cancel listener set on it.
 */
package com.sylarel.quinielasmexico.database;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
	final NetworkDialogs outer;

	DismissDialogListener(NetworkDialogs outer) {
		this.outer = outer;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int id) {
		dialog.cancel();
	}
}
