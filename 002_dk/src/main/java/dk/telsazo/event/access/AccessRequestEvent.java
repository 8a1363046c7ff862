/*
 * Describes an access request for a Bluetooth device: its record, its unit info, an enabled flag
 * and a count. The count field is not final, but no setter exists, so every value stays as
 * constructed. AccessEventAction reads the device, unit info and enabled flag from this event.
 */
package dk.telsazo.event.access;

import dk.telsazo.library.bluetooth.DeviceRecord;
import dk.telsazo.library.model.UnitInfo;

public class AccessRequestEvent {
    private final DeviceRecord bluetoothDevice;
    private final UnitInfo unitMode;
    private final boolean enabled;
    private       int count;

    public AccessRequestEvent(DeviceRecord bluetoothDevice, UnitInfo unitMode, boolean enabled,
                              int count) {
        this.bluetoothDevice = bluetoothDevice;
        this.unitMode = unitMode;
        this.enabled = enabled;
        this.count   = count;
    }

    public int getCount() {
        return count;
    }

    public DeviceRecord getBluetoothDevice() {
        return bluetoothDevice;
    }

    public UnitInfo getUnitMode() {
        return unitMode;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
