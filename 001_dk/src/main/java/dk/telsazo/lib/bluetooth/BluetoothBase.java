package dk.telsazo.lib.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.pm.PackageManager;

import dk.telsazo.lib.util.StringUtils;
import dk.telsazo.library.bluetooth.BluetoothHelper;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The phone's Bluetooth adapter as the library uses it.
 */
@Singleton
public class BluetoothBase {
    private final Context context;

    @Inject
    public BluetoothBase(Context context) {
        this.context = context;
    }

    public BluetoothAdapter getBluetoothAdapter() {
        return BluetoothHelper.getBluetoothAdapter(context);
    }

    public boolean isSupportLE() {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    /**
     * Removes the bonds of the door units paired earlier, so classic connections pair afresh.
     */
    public void removeAllBonds() {
        for (BluetoothDevice device : getBluetoothAdapter().getBondedDevices()) {
            if (StringUtils.isTelsazoDevice(device.getAddress())) {
                BluetoothHelper.removeBond(device);
            }
        }
    }
}
