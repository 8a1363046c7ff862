/*
 * Back button handler that routes through the two-step activity's onBackPressed.
 */
package dk.telsazo.ui.activity.login;

import android.view.View;

class TwoStepBackListener implements View.OnClickListener {

	final ActivityTwoStepAuth activity;

	TwoStepBackListener(ActivityTwoStepAuth activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}

}
