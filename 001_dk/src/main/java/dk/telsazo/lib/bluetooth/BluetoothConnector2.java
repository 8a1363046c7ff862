package dk.telsazo.lib.bluetooth;

import android.bluetooth.BluetoothDevice;

import dk.telsazo.lib.exception.TelsazoException;

public interface BluetoothConnector2 {
    /**
     * timeoutMs is in milliseconds. Failures are reported as TelsazoException.
     */
    BluetoothDevice findDevice(final String deviceAddress, final long timeoutMs) throws TelsazoException;
}
