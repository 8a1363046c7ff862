/*
 * Carries a Bluetooth device record and an enabled flag. The flag starts false and is set only
 * through setEnabled; the no-argument constructor leaves the device null.
 */
package dk.telsazo.action;

import dk.telsazo.library.bluetooth.DeviceRecord;

public class BluetoothStateAction {
    private boolean enabled;
    private DeviceRecord device;

    public BluetoothStateAction() {
    }

    public DeviceRecord getDevice() {
        return device;
    }

    public BluetoothStateAction(DeviceRecord device) {
        this.device = device;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
