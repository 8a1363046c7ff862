/*
 * Enables the phone screen's next button whenever the unmasked number has at least one character.
 */
package dk.telsazo.ui.activity.signup;

import android.text.Editable;
import android.text.TextWatcher;

class PhoneLengthWatcher implements TextWatcher {
    final PhoneSignupFragment fragment;

    PhoneLengthWatcher(final PhoneSignupFragment fragment) {
        this.fragment = fragment;
    }

    public void afterTextChanged(final Editable editable) {
    }

    public void beforeTextChanged(final CharSequence charSequence, final int n, final int n2, final int n3) {
    }

    public void onTextChanged(final CharSequence charSequence, final int n, final int n2, final int n3) {
        // Reads getRawText instead of the changed sequence, so only entered characters count and
        // not the mask's formatting.
        this.fragment.nextButton.setEnabled(this.fragment.phoneInput.getRawText().length() > 0);
    }
}
