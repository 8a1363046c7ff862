/*
 * Handles the fragment's back button by sending a back press to its host activity.
 */
package dk.telsazo.ui.activity.login;

import android.view.View;

class BackClickListener implements View.OnClickListener {

	final AuthProviderFragment fragment;

	BackClickListener(AuthProviderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.getActivity().onBackPressed();
	}
}
