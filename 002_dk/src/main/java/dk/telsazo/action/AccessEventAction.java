/*
 * Copies the device, unit info and enabled flag of an access request event into final fields, next
 * to a separate enabled flag given by the caller.
 */
package dk.telsazo.action;

import dk.telsazo.event.access.AccessRequestEvent;
import dk.telsazo.library.bluetooth.DeviceRecord;
import dk.telsazo.library.model.UnitInfo;

public class AccessEventAction {
    private final DeviceRecord device;
    private final UnitInfo model;
    private final boolean extra;
    private boolean enabled;

    /**
     * A null event throws IllegalArgumentException. The event's own flag is stored as extra;
     * isEnabled returns the constructor argument instead.
     */
    public AccessEventAction(AccessRequestEvent event, boolean enabled) {
        if (event == null) {
            throw new IllegalArgumentException("event can not be null");
        }

        this.enabled = enabled;

        event.getCount();
        device    = event.getBluetoothDevice();
        model     = event.getUnitMode();
        extra     = event.isEnabled();
    }

    public DeviceRecord getDevice() {
        return device;
    }

    public UnitInfo getModel() {
        return model;
    }

    public boolean isExtra() {
        return extra;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
