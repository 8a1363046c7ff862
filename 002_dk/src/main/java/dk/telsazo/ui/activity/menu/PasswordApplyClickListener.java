/*
 * Runs the profile editor's apply on click. A disabled save button receives no clicks, so
 * hasChanges gates this.
 */
package dk.telsazo.ui.activity.menu;

import android.view.View;

class PasswordApplyClickListener implements View.OnClickListener {
    final ChangePasswordFragment2 screen;

    PasswordApplyClickListener(ChangePasswordFragment2 screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        screen.apply();
    }
}
