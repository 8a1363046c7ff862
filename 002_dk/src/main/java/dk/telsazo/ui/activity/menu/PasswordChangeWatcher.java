/*
 * Recomputes the profile editor's hasChanges on every edit of either watched field and enables or
 * disables the save button to match. The other two callbacks do nothing.
 */
package dk.telsazo.ui.activity.menu;

import android.text.Editable;
import android.text.TextWatcher;

class PasswordChangeWatcher implements TextWatcher {

    final ChangePasswordFragment2 screen;

    PasswordChangeWatcher(ChangePasswordFragment2 screen) {
        this.screen = screen;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        screen.saveButton.setEnabled(screen.hasChanges());
    }

    @Override
    public void afterTextChanged(Editable s) {}

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
}
