/*
 * Enables the profile details next button while its name field holds text.
 */
package dk.telsazo.ui.activity.signup;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class FieldEnableWatcher implements TextWatcher {
    final ProfileDetailsFragment fragment;

    FieldEnableWatcher(final ProfileDetailsFragment fragment) {
        this.fragment = fragment;
    }

    public void afterTextChanged(final Editable editable) {
    }

    public void beforeTextChanged(final CharSequence charSequence, final int n, final int n2, final int n3) {
    }

    public void onTextChanged(final CharSequence charSequence, final int n, final int n2, final int n3) {
        // Rereads nameField instead of using the changed text, so the result is the same whichever
        // field the watcher is attached to.
        this.fragment.nextButton.setEnabled(!TextUtils.isEmpty((CharSequence)this.fragment.nameField.getText()));
    }
}
