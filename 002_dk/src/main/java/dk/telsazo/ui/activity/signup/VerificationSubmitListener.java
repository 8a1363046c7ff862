/*
 * Sends a click on the verification screen's submit button to the fragment's apply, which posts
 * the typed code.
 */
package dk.telsazo.ui.activity.signup;

import android.view.View;

class VerificationSubmitListener implements View.OnClickListener {
    final VerificationCodeFragment fragment;

    VerificationSubmitListener(final VerificationCodeFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(final View view) {
        this.fragment.apply();
    }
}
