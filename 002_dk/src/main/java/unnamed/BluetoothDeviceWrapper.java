/*
 * Holds the DeviceRecord given at construction and hands it back, with no way to replace it.
 */
package unnamed;

import dk.telsazo.library.bluetooth.DeviceRecord;

public class BluetoothDeviceWrapper {

    private DeviceRecord device;

    public BluetoothDeviceWrapper(DeviceRecord deviceRecord) {
        this.device = deviceRecord;
    }

    public DeviceRecord getDevice() {
        return device;
    }
}
