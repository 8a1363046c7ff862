/*
 * Resends the verification code by asking RegistrationManager to verify the fragment's phone
 * number again, then posts a text event announcing that the code was sent.
 */
package dk.telsazo.ui.activity.signup;

import android.view.View;

import de.greenrobot.event.EventBus;

import dk.telsazo.R;
import dk.telsazo.event.generic.TextHolder;
import dk.telsazo.manager.RegistrationManager;

class ResendCodeClickListener implements View.OnClickListener {
    final VerificationCodeFragment fragment;

    ResendCodeClickListener(final VerificationCodeFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(final View view) {
        RegistrationManager.getInstance(this.fragment.getActivity()).verifyPhone(this.fragment.phoneNumber);
        // The confirmation is posted right after the request call, without waiting for any reply.
        EventBus.getDefault().post(new TextHolder(this.fragment.getString(R.string.verification_code_sent)));
    }
}
