/*
 * Replaces the current screen with the login activity: starts it from the fragment's activity with
 * the given flags, then finishes the old one.
 */
package unnamed;

import android.content.Intent;

import dk.telsazo.ui.activity.login.ActivityLogin;

class LoginRedirect implements Runnable {
    final BaseFragment fragment;

    LoginRedirect(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // The fragment must still be attached, since getActivity is read here and again for
        // finish.
        Intent intent = new Intent(this.fragment.getActivity(), ActivityLogin.class);
        intent.setFlags(268468224);
        this.fragment.startActivity(intent);
        this.fragment.getActivity().finish();
    }
}
