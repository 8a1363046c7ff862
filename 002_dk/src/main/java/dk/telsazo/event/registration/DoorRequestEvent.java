/*
 * Holds a public device record field and a nested Result enum whose values are accept or reject.
 */
package dk.telsazo.event.registration;

import dk.telsazo.library.bluetooth.DeviceRecord;

public class DoorRequestEvent {



    public enum Result
    {
        ACCEPT, REJECT
    }
    public DeviceRecord adapter;
}
