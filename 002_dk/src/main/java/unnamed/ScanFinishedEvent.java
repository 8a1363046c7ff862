package unnamed;

import dk.telsazo.library.bluetooth.BluetoothCommunicationMode;

/**
 * A scan of the given mode ended and its found devices are to be shown.
 */
public class ScanFinishedEvent {
    private final BluetoothCommunicationMode mode;

    public ScanFinishedEvent(BluetoothCommunicationMode mode) {
        this.mode = mode;
    }

    public BluetoothCommunicationMode getMode() {
        return mode;
    }
}
