/*
 * Value object that pairs a unit's info with the connection number and the Bluetooth device used
 * to reach it. Fields are set only in the constructor and there are no setters, so an instance
 * stays as built.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;

import dk.telsazo.library.model.UnitInfo;

public class ConnectionInfo {

    private UnitInfo unit;
    private int connectionId;
    private BluetoothDevice device;


    public ConnectionInfo(UnitInfo unit, int connectionId, BluetoothDevice device) {
        this.unit = unit;
        this.connectionId = connectionId;
        this.device = device;
    }


    public int getConnectionId() {
        return connectionId;
    }


    public BluetoothDevice getDevice() {
        return device;
    }


    public UnitInfo getUnit() {
        return unit;
    }


}
