/*
 * Handles the menu's admin button. On devices with Bluetooth LE it routes by the user type
 * resolved from the customer list; otherwise it posts a WrappedIOException that carries the no-BLE
 * message.
 */
package dk.telsazo.ui.activity.menu;

import dk.telsazo.R;

import android.content.Intent;
import android.view.View;

import dk.telsazo.event.registration.ScanEvent;
import dk.telsazo.library.bluetooth.BluetoothHelper;
import dk.telsazo.library.exception.WrappedIOException;
import dk.telsazo.library.model.login.Customer;
import dk.telsazo.library.model.login.User;
import dk.telsazo.manager.CustomerManager;
import dk.telsazo.ui.activity.signup.ActivitySignup;

import java.util.List;

class DeviceActionClickListener implements View.OnClickListener {
    final MenuFragment screen;

    DeviceActionClickListener(MenuFragment screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        if (BluetoothHelper.supportsBluetoothLE(screen.getActivity())) {
            List<Customer> customers = CustomerManager.getInstance(screen.getActivity())
                .getCustomers();
            int type = User.getCurrent().resolveType(customers).ordinal();
            // Ordinal 0 opens AccountFragment, and ordinals 2 to 4 open UserMenuFragment with the
            // menu's title bar. Ordinal 1 starts signup and posts a sticky ScanEvent. Any other
            // ordinal does nothing.
            switch (type) {
                case 0: {
                    screen.navigateTo(new AccountFragment(), null);
                    break;
                }
                case 2:
                case 3:
                case 4: {
                    UserMenuFragment f = new UserMenuFragment();
                    f.setTitleBar(screen.titleBar);
                    screen.navigateTo(f, null);
                    break;
                }
                case 1: {
                    screen.startActivity(new Intent(screen.getActivity(), ActivitySignup.class));
                    de.greenrobot.event.EventBus.getDefault().postSticky(new ScanEvent());
                }
            }
        } else {
            // The error is posted as an event rather than thrown, so reporting it is left to its
            // subscribers.
            de.greenrobot.event.EventBus.getDefault().post(new WrappedIOException(screen.getString(R.string.error_no_ble)));
        }
    }
}
