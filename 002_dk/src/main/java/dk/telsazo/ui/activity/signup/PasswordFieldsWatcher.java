/*
 * Shared by both password fields, it enables the submit button only when the password and its
 * confirmation both hold text.
 */
package dk.telsazo.ui.activity.signup;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class PasswordFieldsWatcher implements TextWatcher {
    final PasswordFragment fragment;

    PasswordFieldsWatcher(final PasswordFragment fragment) {
        this.fragment = fragment;
    }

    public void afterTextChanged(final Editable editable) {
    }

    public void beforeTextChanged(final CharSequence charSequence, final int n, final int n2, final int n3) {
    }

    public void onTextChanged(final CharSequence charSequence, final int n, final int n2, final int n3) {
        // Both fields are reread on each change because the callback's text belongs to whichever
        // field was edited; matching the two is left to the fragment's apply.
        this.fragment.submitButton.setEnabled(!TextUtils.isEmpty((CharSequence)this.fragment.passwordInput.getText()) && !TextUtils.isEmpty((CharSequence)this.fragment.confirmInput.getText()));
    }
}
