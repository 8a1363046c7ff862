package unnamed;

import dk.telsazo.library.bluetooth.BluetoothCommunicationState;
import dk.telsazo.library.bluetooth.DeviceRecord;

/**
 * What the registration hears of a Bluetooth scan: a unit found (with its record) or a change of
 * the scan state (without one). The bus delivers each event implementing it to its subscribers.
 */
public interface BluetoothScanEvent {

    BluetoothCommunicationState getState();

    default DeviceRecord getDevice() {
        return null;
    }
}
