/*
 * Links the address dialog back to DeviceInfoFragment. After a save or a failed save, it reruns
 * refreshDeviceName, which reads the sources again and overwrites deviceName. saveAddress always
 * returns true.
 */
package dk.telsazo.ui.activity.menu;

import android.content.Context;

class DeviceSearchCallback extends BluetoothAddressFragment.AddressSaver {
    final ShowSearchDialogListener owner;

    DeviceSearchCallback(ShowSearchDialogListener showSearchDialogListener, Context context) {
        super(context);
        owner = showSearchDialogListener;
    }

    @Override
    public boolean saveAddress(String address) {
        super.saveAddress(address);
        owner.fragment.deviceName = address;
        owner.fragment.refreshDeviceName();
        return true;
    }

    @Override
    public void onSaveFailed() {
        owner.fragment.refreshDeviceName();
    }
}
