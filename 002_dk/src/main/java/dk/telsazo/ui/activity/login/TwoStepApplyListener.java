/*
 * Click handler whose only action is calling apply() on the two-step activity.
 */
package dk.telsazo.ui.activity.login;

import android.view.View;

class TwoStepApplyListener implements View.OnClickListener {

	final ActivityTwoStepAuth activity;

	TwoStepApplyListener(ActivityTwoStepAuth activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.apply();
	}
}
