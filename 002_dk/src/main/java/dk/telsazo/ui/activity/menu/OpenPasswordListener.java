/*
 * Navigates from the menu to a new ChangePasswordFragment2, the profile editor, on each click.
 */
package dk.telsazo.ui.activity.menu;

import android.view.View;

class OpenPasswordListener implements View.OnClickListener {
    final MenuFragment screen;

    OpenPasswordListener(MenuFragment screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        ChangePasswordFragment2 res = new ChangePasswordFragment2();
        screen.navigateTo(res, null);
    }
}
