/*
 * Refreshes the About screen's address labels after an edit. saveAddress runs the base saver, sets
 * deviceName, reruns updateDeviceInfo and then reports success; onSaveFailed only reruns the
 * lookup.
 */
package dk.telsazo.ui.activity.about;

import android.content.Context;

import dk.telsazo.ui.activity.menu.BluetoothAddressFragment;

/**
 * Callback to use when the user edits
 * the device value
 *
 */
class ValueEditCallback extends BluetoothAddressFragment.AddressSaver {

    final EditClickListener parent;

    ValueEditCallback(EditClickListener parent, Context context) {
        super(context);

        this.parent = parent;
    }

    @Override
    public boolean saveAddress(String address) {
        super.saveAddress(address);

        parent.activity.deviceName = address;
        parent.activity.updateDeviceInfo();
        return true;
    }

    @Override
    public void onSaveFailed() {
        parent.activity.updateDeviceInfo();
    }
}
