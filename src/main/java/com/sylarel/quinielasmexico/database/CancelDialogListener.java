/*
 * Button listener that closes its dialog through cancel, so any OnCancelListener on that dialog
 * runs as it would for a back press.
 */
package com.sylarel.quinielasmexico.database;

import android.content.DialogInterface;

public final class CancelDialogListener implements DialogInterface.OnClickListener {

	final NetworkDialogs outer;

	public CancelDialogListener(final NetworkDialogs outer) {
		this.outer = outer;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int id) {
		dialog.cancel();

	}
}
