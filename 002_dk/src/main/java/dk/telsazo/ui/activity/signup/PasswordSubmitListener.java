/*
 * Forwards a click on the password screen's submit button to the fragment's apply and ignores
 * whether it succeeded.
 */
package dk.telsazo.ui.activity.signup;

import android.view.View;

class PasswordSubmitListener implements View.OnClickListener {
    final PasswordFragment fragment;

    PasswordSubmitListener(final PasswordFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(final View view) {
        this.fragment.apply();
    }
}
