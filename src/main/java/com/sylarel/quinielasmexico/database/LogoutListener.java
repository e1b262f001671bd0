/*
 * On click, logs the user out: wipes every key of the session preferences file, empties the login
 * and quiniela tables of the shared database, then finishes the activity.
 */
package com.sylarel.quinielasmexico.database;

import android.app.Activity;
import android.content.DialogInterface;

public final class LogoutListener
implements DialogInterface.OnClickListener {

	final NetworkDialogs outer;

	private final Activity activity;

	public LogoutListener(NetworkDialogs outer, Activity activity) {
		this.outer = outer;
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		SessionPreferences session = new SessionPreferences(activity);
		session.clearAll();
		session.clearLogin();
		
		QuinielaDao dao = new QuinielaDao(activity);
		// open must come first, since it is what sets dao.database.
		dao.open();
		dao.database.delete("login", null, null);
		dao.database.delete("quiniela", null, null);
		
		activity.finish();
	}

}
