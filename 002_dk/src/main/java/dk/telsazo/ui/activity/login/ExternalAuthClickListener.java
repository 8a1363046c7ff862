/*
 * Starts the external sign-in web view for the chosen provider by passing the provider's name and
 * the fragment's context to ExternalAuthWebViewActivity.createIntent.
 */
package dk.telsazo.ui.activity.login;

import android.view.View;

import dk.telsazo.library.model.login.AuthProvider;

class ExternalAuthClickListener implements View.OnClickListener {
  final AuthProvider provider;
  final LoginFragment fragment;

  ExternalAuthClickListener(LoginFragment fragment, AuthProvider provider) {
    this.fragment = fragment;
    this.provider = provider;
  }

  @Override
  public void onClick(View v) {
    fragment.startActivity(ExternalAuthWebViewActivity.createIntent(provider.getName(), fragment.getContext()));
  }
}
