/*
 * Validates the registration form and, when every check passes, shows a blocking progress dialog
 * and starts RegisterTask.
 */
package com.sylarel.quinielasmexico.fragments;

import android.view.View;

import com.sylarel.quinielasmexico.R;
import com.sylarel.quinielasmexico.database.EmailValidator;

final class RegisterClickListener implements android.view.View.OnClickListener {

  final RegisterFragment fragment;

  RegisterClickListener(RegisterFragment registerfragment) {
    fragment = registerfragment;
  }

  @Override
  public void onClick(View view) {
    // Trimmed values are stored on the fragment, where RegisterRequest later reads email and
    // password.
    fragment.email = fragment.emailField.getText().toString().trim();
    fragment.password = fragment.passwordField.getText().toString().trim();
    fragment.retypePassword = fragment.retypePasswordField.getText().toString().trim();

    // Checks run in order, and only the first failing field gets an error.
    if (!EmailValidator.isValid(fragment.email) || fragment.email.equalsIgnoreCase("")) {
      fragment.emailField.setError(fragment.getResources().getString(R.string.email_invalid_error));
    } else if (fragment.password.equalsIgnoreCase("")) {
      fragment.passwordField.setError(fragment.getResources().getString(R.string.password_blank_error));
    } else if (fragment.password.length() < 6) {
      fragment.passwordField.setError(fragment.getResources().getString(R.string.password_character_error));
    } else if (!fragment.password.equals(fragment.retypePassword)) {
      fragment.retypePasswordField.setError(fragment.getResources().getString(R.string.password_mismatch_error));
    } else {
      fragment.progressDialog.setIndeterminate(true);
      fragment.progressDialog.show();
      // Not cancelable, so the dialog stays until RegisterTask dismisses it.
      fragment.progressDialog.setCancelable(false);
      fragment.progressDialog.setCanceledOnTouchOutside(false);
      // setContentView comes after show and replaces the dialog's default content with the custom
      // layout.
      fragment.progressDialog.setContentView(R.layout.progress_dialog);
      new RegisterTask(fragment).execute();
    }
  }

}
