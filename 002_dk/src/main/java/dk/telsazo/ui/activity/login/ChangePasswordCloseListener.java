/*
 * Click handler that closes the change-password screen by finishing its activity; it saves
 * nothing.
 */
package dk.telsazo.ui.activity.login;

import android.view.View;

class ChangePasswordCloseListener implements View.OnClickListener {

	final ActivityChangePassword activity;

	ChangePasswordCloseListener(ActivityChangePassword activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
