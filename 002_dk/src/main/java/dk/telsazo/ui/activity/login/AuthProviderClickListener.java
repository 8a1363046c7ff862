/*
 * Opens the external sign-in page for a provider tapped in the fragment's list.
 */
package dk.telsazo.ui.activity.login;

import android.view.View;
import android.widget.AdapterView;

import dk.telsazo.library.model.login.AuthProvider;

class AuthProviderClickListener implements AdapterView.OnItemClickListener {

	final AuthProviderFragment fragment;

	AuthProviderClickListener(AuthProviderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list's adapter must hold AuthProvider items, or this cast throws. Only the
		// provider's name goes to the web view activity, as its AUTH_PROVIDER extra.
		AuthProvider authProvider = (AuthProvider) parent.getItemAtPosition(position);
		fragment.startActivity(
				ExternalAuthWebViewActivity.createIntent(authProvider.getName(), fragment.getContext())
		);
	}
}
