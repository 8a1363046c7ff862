/*
 * Reuses the signup verification-code screen for a password reset. Submitting sends the typed code
 * to CustomerManager.confirmNewPassword, and the resend button asks for a reset code again for the
 * stored phone number.
 */
package dk.telsazo.ui.activity.password;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import dk.telsazo.R;
import dk.telsazo.manager.CustomerManager;
import dk.telsazo.ui.activity.signup.VerificationCodeFragment;

import unnamed.Submittable;
import unnamed.BaseActivity;

public class CodeEntryFragment extends VerificationCodeFragment implements
		BaseActivity.ResumeBusListener, Submittable {

	/**
	 * Always returns true once the code is handed to CustomerManager; the code's format is not
	 * checked here.
	 */
	@Override
	public boolean apply() {
		CustomerManager.getInstance(getActivity()).confirmNewPassword(
				codeInput.getText().toString());
		return true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = super.onCreateView(inflater, container,
				savedInstanceState);
		resendButton
				.setOnClickListener(new ResendCodeClickListener(this));
		// The inherited submit button is relabelled for the reset flow.
		submitButton.setText(R.string.use_new_password);
		return rootView;
	}

}
