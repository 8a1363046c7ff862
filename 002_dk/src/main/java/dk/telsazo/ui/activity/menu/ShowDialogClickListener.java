/*
 * From the profile editor, navigates to a new ChangePasswordFragment on each click, with no extra
 * arguments.
 */
package dk.telsazo.ui.activity.menu;

import android.view.View;

class ShowDialogClickListener implements View.OnClickListener {
    final ChangePasswordFragment2 screen;

    ShowDialogClickListener(ChangePasswordFragment2 screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        ChangePasswordFragment res = new ChangePasswordFragment();
        screen.navigateTo(res, null);
    }
}
