/*
 * Enables the two-step submit button only while the code field is non-empty. TextUtils.isEmpty
 * treats null as empty.
 */
package dk.telsazo.ui.activity.login;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class TwoStepCodeWatcher implements TextWatcher {

	final ActivityTwoStepAuth activity;

	TwoStepCodeWatcher(ActivityTwoStepAuth activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		activity.submitButton.setEnabled(!TextUtils.isEmpty(s));
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

}
