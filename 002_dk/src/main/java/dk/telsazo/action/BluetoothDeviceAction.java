/*
 * Carries a Bluetooth device record and an enabled flag. The flag starts false and changes only
 * through setEnabled; the no-argument constructor leaves the device null.
 */
package dk.telsazo.action;

import dk.telsazo.library.bluetooth.DeviceRecord;

public class BluetoothDeviceAction {
    private DeviceRecord device;
    private boolean enabled;

    public BluetoothDeviceAction(DeviceRecord device) {
        this.device = device;
    }

    public DeviceRecord getDevice() {
        return device;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public BluetoothDeviceAction() {
    }
}
