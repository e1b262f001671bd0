/*
 * Handles the rating dialog's decline button: when an editor is given, it stores "dontshowagain"
 * as true through it, and it dismisses the dialog either way.
 */
package com.sylarel.quinielasmexico.rating;

import android.content.DialogInterface;
import android.content.SharedPreferences;

final class NoThanksListener implements
		DialogInterface.OnClickListener {
	private final SharedPreferences.Editor editor;

	NoThanksListener(SharedPreferences.Editor editor) {
		this.editor = editor;
	}

	@Override
	public final void onClick(DialogInterface dialog,
			int which) {
		// don't show the dialog again
		if (editor != null) {
			editor.putBoolean("dontshowagain",
					true);
			AppRater.commitEditor(editor);
		}
		dialog.dismiss();
	}
}
