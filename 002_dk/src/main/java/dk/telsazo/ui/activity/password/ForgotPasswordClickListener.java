/*
 * Sends clicks on the title-bar back button to ActivityForgotPassword.onBackPressed, so they also
 * drop the new-password and user-select fragments.
 */
package dk.telsazo.ui.activity.password;

import android.view.View;

class ForgotPasswordClickListener implements View.OnClickListener {
	final ActivityForgotPassword forgotPasswordActivity;


	ForgotPasswordClickListener(ActivityForgotPassword forgotPasswordActivity) {
		this.forgotPasswordActivity = forgotPasswordActivity;
	}

	@Override
	public void onClick(View v) {
		forgotPasswordActivity.onBackPressed();
	}
}
