/*
 * Opens ActivityForgotPassword from the login fragment's activity without finishing it, so the
 * login screen stays underneath on the back stack.
 */
package dk.telsazo.ui.activity.login;

import android.content.Intent;
import android.view.View;

import dk.telsazo.ui.activity.password.ActivityForgotPassword;

class ForgotPasswordClickListener implements View.OnClickListener {
  final LoginFragment fragment;

  ForgotPasswordClickListener(LoginFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    Intent intent = new Intent(fragment.getActivity(), ActivityForgotPassword.class);
    fragment.startActivity(intent);
  }
}
