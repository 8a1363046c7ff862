/*
 * Enables the new-password submit button only while both the password and confirmation fields hold
 * text; one instance listens to both fields.
 */
package dk.telsazo.ui.activity.password;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class FormTextWatcher implements TextWatcher {
    final NewPasswordFragment passwordFragment;


    FormTextWatcher(NewPasswordFragment passwordFragment) {
        this.passwordFragment = passwordFragment;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    /**
     * Runs on every edit of either field, so "abc" with an empty confirmation disables the button;
     * whether the two match is checked later in apply.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        passwordFragment.submitButton
                .setEnabled(!TextUtils.isEmpty(passwordFragment.passwordField
                        .getText())
                        && !TextUtils.isEmpty(passwordFragment.confirmField
                        .getText()));
    }
}
