package dk.telsazo.ui.activity.login;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import de.greenrobot.event.EventBus;
import dk.telsazo.action.LoginAction;

/**
 * Lets the keyboard's Done or Go key on the password field submit the same corporate login as the
 * button, after hiding the soft keyboard.
 */
class LoginEditorActionListener implements TextView.OnEditorActionListener {

	final LoginFragment fragment;

	LoginEditorActionListener(LoginFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Returning true consumes the action. Every other action id returns false, so the TextView
		// applies its default handling.
		if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO) {
			InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			String company = fragment.companyField.getText().toString();
			String password = fragment.passwordField.getText().toString();
			String email = fragment.emailField.getText().toString();
			EventBus.getDefault().post(new LoginAction(company, email, password, LoginType.CORPORATE));
			// Cleared after posting, as in LoginClickListener; the action keeps the value copied
			// above.
			fragment.passwordField.setText("");
			return true;
		}
		return false;
	}
}
