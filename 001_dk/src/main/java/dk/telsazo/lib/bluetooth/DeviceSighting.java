package dk.telsazo.lib.bluetooth;

import android.bluetooth.BluetoothDevice;

/**
 * A device together with its received signal strength indicator (RSSI).
 */
public final class DeviceSighting {
    private final BluetoothDevice device;

    /**
     * Immutable: both fields are final and set only by the constructor.
     */
    private final int rssi;

    public DeviceSighting(BluetoothDevice device, int rssi) {
        this.device = device;
        this.rssi = rssi;
    }

    public final BluetoothDevice getDevice() {
        return device;
    }

    /**
     * Represents the received signal strength indicator.
     *
     * @return RSSI representation of the signal strength.
     */
    public final int getRssi() {
        return rssi;
    }
}
