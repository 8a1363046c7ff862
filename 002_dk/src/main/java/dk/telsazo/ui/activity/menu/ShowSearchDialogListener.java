/*
 * Opens an editable BluetoothAddressFragment titled bt_address_title and prefilled with the
 * fragment's current deviceName. Its DeviceSearchCallback refreshes DeviceInfoFragment after a
 * save or a cancel.
 */
package dk.telsazo.ui.activity.menu;

import dk.telsazo.R;

import android.view.View;

class ShowSearchDialogListener implements View.OnClickListener {
    final DeviceInfoFragment fragment;

    ShowSearchDialogListener(DeviceInfoFragment f) {
        fragment = f;
    }

    @Override
    public void onClick(View v) {
        BluetoothAddressFragment f1 = new BluetoothAddressFragment();
        f1.setEditable(true);
        f1.setInitialAddress(fragment.deviceName);
        f1.setAddressSaver(new DeviceSearchCallback(this, fragment.getContext()));
        f1.setTitle(fragment.getString(R.string.bt_address_title));
        fragment.routeTo(f1, true, null);
    }
}
