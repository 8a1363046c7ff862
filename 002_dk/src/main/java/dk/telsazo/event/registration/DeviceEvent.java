/*
 * Event type constructed from a Bluetooth device, a service identifier and an address.
 */
package dk.telsazo.event.registration;

import android.bluetooth.BluetoothDevice;

import dk.telsazo.library.model.Address;

public class DeviceEvent {

    public DeviceEvent(BluetoothDevice device, String serviceIdentifier, Address address) {

    }
}
