/*
 * Opens an AuthProviderFragment through the login fragment's navigateTo. It preselects the given
 * id when that id is non-null and passes the login fragment's lastAuthProvider when it is
 * non-empty.
 */
package dk.telsazo.ui.activity.login;

import android.text.TextUtils;
import android.view.View;

class ShowFragmentClickListener implements View.OnClickListener {
  final LoginFragment fragment;
  final Long value;

  ShowFragmentClickListener(LoginFragment fragment, Long value) {
    this.fragment = fragment;
    this.value = value;
  }

  @Override
  public void onClick(View v) {
    AuthProviderFragment providerFragment = new AuthProviderFragment();
    if (value != null) {
      providerFragment.setSelectedId(this.value);
    }
    if (!TextUtils.isEmpty(fragment.lastAuthProvider)) {
      providerFragment.setCurrentProvider(fragment.lastAuthProvider);
    }
    fragment.navigateTo(providerFragment, null);
  }
}
