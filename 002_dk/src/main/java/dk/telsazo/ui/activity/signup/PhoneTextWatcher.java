/*
 * Reacts to every phone field change by posting a MaskUpdateTask to the field's message queue, so
 * the mask is chosen after the current edit completes.
 */
package dk.telsazo.ui.activity.signup;

import android.text.Editable;
import android.text.TextWatcher;

class PhoneTextWatcher implements TextWatcher {
    final PhoneSignupFragment fragment;

    PhoneTextWatcher(final PhoneSignupFragment fragment) {
        this.fragment = fragment;
    }

    public void afterTextChanged(final Editable editable) {
    }

    public void beforeTextChanged(final CharSequence charSequence, final int n, final int n2, final int n3) {
    }

    public void onTextChanged(final CharSequence charSequence, final int n, final int n2, final int n3) {
        // The arguments are ignored, which lets the country dialog call this with empty values
        // just to rerun mask selection.
        this.fragment.phoneInput.post((Runnable)new MaskUpdateTask(this));
    }
}
