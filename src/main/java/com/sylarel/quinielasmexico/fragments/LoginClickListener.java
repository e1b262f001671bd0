/*
 * Validates the login form on a tap and, when both fields pass, shows a blocking progress dialog
 * and starts a LoginTask; otherwise it marks the failing field with an error. The trimmed email
 * and password are copied into the fragment first, because LoginRequest reads them from there when
 * it builds the POST body.
 */
package com.sylarel.quinielasmexico.fragments;

import android.view.View;

import com.sylarel.quinielasmexico.R;
import com.sylarel.quinielasmexico.database.EmailValidator;

final class LoginClickListener implements View.OnClickListener {
	
	private final LoginFragment fragment;
    
    LoginClickListener(LoginFragment lf) {
		fragment = lf;
	}
    
	@Override
	public final void onClick(View v) {
		fragment.email = fragment.emailInput.getText().toString().trim();
		fragment.password = fragment.passwordInput.getText().toString().trim();
		// The email is checked first, so an invalid email sets only the email error and the
		// password is never examined.
		if(EmailValidator.isValid(fragment.email) && !fragment.email.equalsIgnoreCase("")) {
			if(fragment.password.equalsIgnoreCase("")) {
				fragment.passwordInput.setError(fragment.getResources().getString(R.string.password_blank_error));
			}

			else {
				// Six characters is the minimum: a five-character password is rejected here
				// without any network call.
				if(fragment.password.length() < 6) {
					fragment.passwordInput.setError(fragment.getResources().getString(R.string.password_character_error));
				}
				else {
					fragment.progressDialog.setIndeterminate(true);
					fragment.progressDialog.show();
					fragment.progressDialog.setCancelable(false);
					fragment.progressDialog.setCanceledOnTouchOutside(false);
					fragment.progressDialog.setContentView(R.layout.progress_dialog);
					new LoginTask(fragment).execute();					
				}
			}

		}
		else {
			fragment.emailInput.setError(fragment.getResources().getString(R.string.email_invalid_error));
		}		
	}
}
