/*
 * Enables the verification screen's submit button only while the code field, reported through the
 * changed text, is non-empty.
 */
package dk.telsazo.ui.activity.signup;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class VerificationCodeWatcher implements TextWatcher {
    final VerificationCodeFragment fragment;

    VerificationCodeWatcher(final VerificationCodeFragment fragment) {
        this.fragment = fragment;
    }

    public void afterTextChanged(final Editable editable) {
    }

    public void beforeTextChanged(final CharSequence charSequence, final int n, final int n2, final int n3) {
    }

    public void onTextChanged(final CharSequence charSequence, final int n, final int n2, final int n3) {
        // No length or digit check is made, so any single character enables submission.
        this.fragment.submitButton.setEnabled(!TextUtils.isEmpty(charSequence));
    }
}
