/*
 * Carries the DeviceRecord the scan found, with its state fixed to UNIT_FOUND, so a subscriber
 * reading getState treats it as a found unit and getDevice returns the record.
 */
package unnamed;

import dk.telsazo.library.bluetooth.BluetoothCommunicationState;
import dk.telsazo.library.bluetooth.DeviceRecord;

/**
 * A unit seen by the scan while registering.
 */
public class DeviceSelectedEvent implements BluetoothScanEvent {

    private final DeviceRecord device;

    public DeviceSelectedEvent(DeviceRecord device) {
        this.device = device;
    }

    @Override
    public DeviceRecord getDevice() {
        return device;
    }

    @Override
    public BluetoothCommunicationState getState() {
        return BluetoothCommunicationState.UNIT_FOUND;
    }
}
