/*
 * Keeps the email fragment's next button enabled only while the edited text is non-empty, and
 * rechecks on every change.
 */
package dk.telsazo.ui.activity.signup;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class EmailInputWatcher implements TextWatcher {
    final EmailFragment fragment;

    EmailInputWatcher(final EmailFragment fragment) {
        this.fragment = fragment;
    }

    public void afterTextChanged(final Editable editable) {
    }

    public void beforeTextChanged(final CharSequence charSequence, final int n, final int n2, final int n3) {
    }

    public void onTextChanged(final CharSequence charSequence, final int n, final int n2, final int n3) {
        // Uses the new text passed in instead of rereading the field; TextUtils.isEmpty treats
        // null and zero length alike.
        this.fragment.nextButton.setEnabled(!TextUtils.isEmpty(charSequence));
    }
}
