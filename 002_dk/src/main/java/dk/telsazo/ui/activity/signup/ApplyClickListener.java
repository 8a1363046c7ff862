/*
 * Forwards a click on the phone screen's sign-up button to the fragment's apply step and ignores
 * which view was clicked.
 */
package dk.telsazo.ui.activity.signup;

import android.view.View;

class ApplyClickListener implements View.OnClickListener {
    final PhoneSignupFragment fragment;

    ApplyClickListener(final PhoneSignupFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(final View view) {
        this.fragment.apply();
    }
}
