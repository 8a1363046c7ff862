/*
 * Keeps the change-password form's submit button in step with the form's contents by rechecking
 * completeness on each edit.
 */
package dk.telsazo.ui.activity.menu;

import android.text.Editable;
import android.text.TextWatcher;

class AddressTextWatcher implements TextWatcher {
    final ChangePasswordFragment fragment;


    AddressTextWatcher(ChangePasswordFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void afterTextChanged(Editable s) {
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }


    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // This runs on every keystroke, so the button turns disabled again as soon as the form
        // stops reporting itself complete.
        fragment.submitButton.setEnabled(fragment.isFormComplete());
    }
}
