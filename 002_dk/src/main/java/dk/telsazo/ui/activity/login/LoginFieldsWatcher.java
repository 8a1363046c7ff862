package dk.telsazo.ui.activity.login;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * One watcher, shared by the company, email and password fields, keeps the login button enabled
 * only while all three are non-empty.
 */
class LoginFieldsWatcher implements TextWatcher {

	final LoginFragment fragment;

	LoginFieldsWatcher(LoginFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Reads the fields rather than s, so LoginFragment can call it with null to set the
		// initial state.
		boolean enabled = fragment.companyField.getText().length() > 0 && fragment.passwordField.getText().length() > 0 && fragment.emailField.getText().length() > 0;
		fragment.loginButton.setEnabled(enabled);
	}

	@Override
	public void afterTextChanged(Editable s) {

	}
}
