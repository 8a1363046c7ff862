/*
 * Forwards a click on the apply button to AuthProviderFragment.apply, which re-reads the id field.
 */
package dk.telsazo.ui.activity.login;

import android.view.View;

class ApplyClickListener implements View.OnClickListener {

	final AuthProviderFragment fragment;

	ApplyClickListener(AuthProviderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.apply();
	}
}
