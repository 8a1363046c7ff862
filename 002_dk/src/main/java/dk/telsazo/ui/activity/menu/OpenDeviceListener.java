/*
 * Navigates from the menu to a new DeviceInfoFragment on each click, with no extra arguments.
 */
package dk.telsazo.ui.activity.menu;

import android.view.View;

class OpenDeviceListener implements View.OnClickListener {
    final MenuFragment screen;

    OpenDeviceListener(MenuFragment screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        screen.navigateTo(new DeviceInfoFragment(), null);
    }
}
