package unnamed;

import dk.telsazo.library.bluetooth.BluetoothCommunicationState;

/**
 * A change of the Bluetooth communication state, with the scan mode (1 unlock, 2 lock) when known.
 */
public class CommunicationStateEvent implements BluetoothScanEvent {
    private final BluetoothCommunicationState state;
    private final int scanMode;

    public CommunicationStateEvent(BluetoothCommunicationState state) {
        this(state, 0);
    }

    public CommunicationStateEvent(BluetoothCommunicationState state, int scanMode) {
        this.state = state;
        this.scanMode = scanMode;
    }

    public BluetoothCommunicationState getState() {
        return state;
    }

    public int getScanMode() {
        return scanMode;
    }
}
