/*
 * Reuses the signup phone-entry screen. Submitting calls CustomerManager.resetPassword with the
 * country-code text followed directly by the raw number, so "+45" and "12345678" give
 * "+4512345678".
 */
package dk.telsazo.ui.activity.password;

import dk.telsazo.manager.CustomerManager;
import dk.telsazo.ui.activity.signup.PhoneSignupFragment;

import unnamed.BaseActivity;
import unnamed.Submittable;

public class PhoneEntryFragment extends PhoneSignupFragment implements
		BaseActivity.ResumeBusListener, Submittable {

	@Override
	public boolean apply() {
		CustomerManager.getInstance(getActivity()).resetPassword(
				countryCodeView.getText().toString() + phoneInput.getRawText());
		return true;
	}
}
