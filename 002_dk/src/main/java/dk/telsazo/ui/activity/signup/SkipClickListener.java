/*
 * Skips the email step: a click calls RegistrationManager.requestCode and sends no field text from
 * the fragment.
 */
package dk.telsazo.ui.activity.signup;

import android.view.View;

import dk.telsazo.manager.RegistrationManager;

class SkipClickListener implements View.OnClickListener {
    final EmailFragment fragment;

    SkipClickListener(final EmailFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(final View view) {
        RegistrationManager.getInstance(this.fragment.getActivity()).requestCode();
    }
}
