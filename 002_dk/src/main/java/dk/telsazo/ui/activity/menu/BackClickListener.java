/*
 * Makes a view act as back for AccountFragment by calling onBackPressed on that fragment's current
 * activity.
 */
package dk.telsazo.ui.activity.menu;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final AccountFragment screen;

    BackClickListener(AccountFragment screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        screen.getActivity().onBackPressed();
    }
}
