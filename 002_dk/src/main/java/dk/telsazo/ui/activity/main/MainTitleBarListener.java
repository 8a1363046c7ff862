/*
 * Routes title bar buttons from the main fragment to other screens: the menu, notifications and,
 * when configured, the keys list. The back button does nothing here.
 */
package dk.telsazo.ui.activity.main;

import android.content.Intent;
import android.support.v4.app.Fragment;

import dk.telsazo.library.model.login.MobileConfig;
import dk.telsazo.ui.activity.main.keys.ActivityKeys;
import dk.telsazo.ui.activity.main.notifications.ActivityNotifications;
import dk.telsazo.ui.activity.menu.ActivityMenu;
import dk.telsazo.ui.components.TitleBar;

class MainTitleBarListener implements TitleBar.TitleBarListener {

    final MainFragment fragment;

    MainTitleBarListener(MainFragment mainFragment) {
        this.fragment = mainFragment;
    }


    @Override
    public void onCloseClick() {
        // The keys screen opens only when door names and all accessible addresses are both
        // enabled; otherwise the close button does nothing.
        if (MobileConfig.getInstance() != null && MobileConfig.getInstance().isShowDoorNames() &&
            MobileConfig.getInstance().isShowAllAccessibleAddresses()) {
            fragment.startActivity(new Intent(fragment.getContext(), ActivityKeys.class));
        }
    }


    @Override
    public void onMenuClick() {
        fragment.startActivity(new Intent(fragment.getActivity(), ActivityMenu.class));
    }


    @Override
    public void onBackClick() {
    }


    @Override
    public void onCheckClick() {
        // Hides the indicator that a push message of ordinal 0 turned on, then opens
        // notifications.
        fragment.titleBar.setIndicatorVisible(false);
        fragment.startActivity(new Intent(fragment.getContext(), ActivityNotifications.class));
    }
}
