/*
 * Opens AddressListFragment and hands over the menu's title bar first, since that fragment throws
 * IllegalStateException without one.
 */
package dk.telsazo.ui.activity.menu;

import android.view.View;

class OpenAddressesListener implements View.OnClickListener {
    final MenuFragment screen;

    OpenAddressesListener(MenuFragment screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        AddressListFragment f = new AddressListFragment();
        f.setTitleBar(screen.titleBar);
        screen.navigateTo(f, null);
    }
}
