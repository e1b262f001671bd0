/*
 * Handles the remind-later button by restarting the prompt cycle, then closes the dialog.
 */
package com.sylarel.quinielasmexico.rating;

import android.content.DialogInterface;
import android.content.SharedPreferences;

final class RemindLaterListener implements
		DialogInterface.OnClickListener {
	private final SharedPreferences.Editor editor;

	RemindLaterListener(
			SharedPreferences.Editor editor) {
		this.editor = editor;
	}

	@Override
	public final void onClick(DialogInterface dialog,
			int which) {
		if (editor != null) {
			// reset for reminder
			final Long date_firstLaunch = System
					.currentTimeMillis();
			// Restarting the first-launch time and launch count makes both thresholds count from
			// now, and remindmelater makes showIfNeeded use the configured intervals.
			editor.putLong("date_firstlaunch",
					date_firstLaunch);
			editor.putLong("launch_count", 0);
			editor.putBoolean("remindmelater",
					true);
			editor.putBoolean("dontshowagain",
					false);
			AppRater.commitEditor(editor);
		}
		dialog.dismiss();
	}
}
