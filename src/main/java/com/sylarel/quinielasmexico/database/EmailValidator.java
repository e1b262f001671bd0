package com.sylarel.quinielasmexico.database;

import android.util.Patterns;

/**
 * The one e-mail rule shared by login, forgotten password and registration.
 */
public final class EmailValidator {

	public static boolean isValid(final String email) {
		return Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}
}
