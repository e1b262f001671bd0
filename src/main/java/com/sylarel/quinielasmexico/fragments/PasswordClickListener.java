/*
 * Starts the forgot-password flow. It trims and stores the email on the fragment and checks it. A
 * valid email shows a non-cancellable progress dialog and runs ForgotPasswordTask; an invalid one
 * flags the email field.
 */
package com.sylarel.quinielasmexico.fragments;

import android.view.View;

import com.sylarel.quinielasmexico.R;
import com.sylarel.quinielasmexico.database.EmailValidator;

final class PasswordClickListener implements View.OnClickListener {
	
	private final LoginFragment fragment;
    
    PasswordClickListener(LoginFragment lf) {
		fragment = lf;
	}
    
	@Override
	public final void onClick(View v) {
		fragment.email = fragment.emailInput.getText().toString().trim();
		if(EmailValidator.isValid(fragment.email) && !fragment.email.equalsIgnoreCase("")) {
			fragment.progressDialog.setIndeterminate(true);
			fragment.progressDialog.show();
			// Back presses and outside taps are ignored, so the dialog stays up while the task
			// runs.
			fragment.progressDialog.setCancelable(false);
			fragment.progressDialog.setCanceledOnTouchOutside(false);
			fragment.progressDialog.setContentView(R.layout.progress_dialog);
			new ForgotPasswordTask(fragment).execute();
		}
		else {
			fragment.emailInput.setError(fragment.getResources().getString(R.string.email_invalid_error));
		}		
	}
}
