/*
 * Click handler whose only action is calling apply() on the change-password activity it was given.
 */
package dk.telsazo.ui.activity.login;

import android.view.View;

class ChangePasswordApplyListener implements View.OnClickListener {

	final ActivityChangePassword activity;

	ChangePasswordApplyListener(ActivityChangePassword activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.apply();
	}

}
