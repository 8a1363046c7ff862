/*
 * Enables the address editor's apply button only while the name input is non-empty and differs
 * from the address's current name, the same test apply uses. For example, with the name Home, an
 * input of Home or an empty input disables the button, and Home 2 enables it.
 */
package dk.telsazo.ui.activity.menu;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class TextChangeWatcher implements TextWatcher {

    final EditAddressFragment screen;

    final View button;

    TextChangeWatcher(EditAddressFragment screen, View button) {
        this.screen = screen;
        this.button = button;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        button.setEnabled(!TextUtils.isEmpty(screen.nameInput.getText()) && !(screen.address
            .getName().equals(screen.nameInput.getText().toString())));
    }

    @Override
    public void afterTextChanged(Editable s) {}

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
}
