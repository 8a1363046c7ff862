/*
 * Event pairing a scanned device record with the UnitInfo that describes it; both are set once in
 * the constructor and read through getters.
 */
package dk.telsazo.event.registration;

import dk.telsazo.library.bluetooth.DeviceRecord;
import dk.telsazo.library.model.UnitInfo;

public class AdapterInfoEvent {

    public DeviceRecord getAdapter() {
        return adapter;
    }

    private final DeviceRecord adapter;

    public UnitInfo getInfo() {
        return info;
    }

    private UnitInfo info;

    public AdapterInfoEvent(DeviceRecord adapter, UnitInfo info)
    {
        this.adapter =adapter;
        this.info=info;
    }
}
