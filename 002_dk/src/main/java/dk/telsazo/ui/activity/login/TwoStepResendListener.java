/*
 * Resend handler: each tap asks UserManager for a new SMS code for the two-step activity.
 */
package dk.telsazo.ui.activity.login;

import android.view.View;

import dk.telsazo.manager.UserManager;

class TwoStepResendListener implements View.OnClickListener {

	final ActivityTwoStepAuth activity;

	TwoStepResendListener(ActivityTwoStepAuth activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		UserManager.getInstance().requestSmsCode(activity);
	}

}
