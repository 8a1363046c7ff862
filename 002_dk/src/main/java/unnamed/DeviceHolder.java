/*
 * Holds one DeviceRecord given at construction and returns it through getDevice.
 */
package unnamed;

import dk.telsazo.library.bluetooth.DeviceRecord;

public class DeviceHolder {

    private DeviceRecord device;

    public DeviceHolder(DeviceRecord device, int avatarId) {
        this.device = device;
    }

    public DeviceRecord getDevice() {

        return device;
    }

}
