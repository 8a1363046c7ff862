/*
 * Login button handler: posts a corporate LoginAction with the company, email and password, then
 * empties the password field.
 */
package dk.telsazo.ui.activity.login;

import android.view.View;

import de.greenrobot.event.EventBus;
import dk.telsazo.action.LoginAction;

class LoginClickListener implements View.OnClickListener {

	final LoginFragment fragment;

	LoginClickListener(LoginFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		String company = fragment.companyField.getText().toString();
		String password = fragment.passwordField.getText().toString();
		String email = fragment.emailField.getText().toString();
		EventBus.getDefault().post(new LoginAction(company, email, password, LoginType.CORPORATE));
		// The password was already copied into the action, so clearing the field doesn't change
		// what was sent.
		fragment.passwordField.setText("");
	}
}
