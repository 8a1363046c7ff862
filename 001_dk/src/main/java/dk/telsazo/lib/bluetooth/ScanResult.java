/*
 * Value holder that pairs a scan outcome with the device it concerns. With no setters, both fields
 * keep the values given to the constructor.
 */
package dk.telsazo.lib.bluetooth;

import android.bluetooth.BluetoothDevice;

/**
 * Results after scan.
 */
public final class ScanResult {
    public enum ResultType {
        NOT_FOUND,
        OK,
        BLACKLIST
    }

    private ResultType resultType;
    private BluetoothDevice device;

    /**
     * Neither argument is checked, so a null type or device is stored as given.
     */
    public ScanResult(ResultType resultType, BluetoothDevice device) {
        this.resultType = resultType;
        this.device = device;
    }

    public final ResultType getResultType() {
        return resultType;
    }

    public final BluetoothDevice getDevice() {
        return device;
    }
}
