/*
 * Wraps a scanned BluetoothDevice together with its scan code and raw payload; UnitInfo and Unit
 * are attached later through setters. Equality depends on the device address, compared ignoring
 * case. toString prefers the info's text and falls back to the normalized address. Tenant names
 * and address type are read through the info's Address, and both return null when any link in that
 * chain is missing.
 */
package dk.telsazo.library.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;

import dk.telsazo.library.model.Address;
import dk.telsazo.library.model.Tenant;
import dk.telsazo.library.model.Unit;
import dk.telsazo.library.model.UnitInfo;

import java.util.ArrayList;
import java.util.List;

import unnamed.ServerClock;

public class DeviceRecord {
    private BluetoothDevice device;
    private int code;
    private byte[] payload;
    private UnitInfo info;
    private Unit unit;

    public Address.AddressType getAddressType() {
        if(info!=null && info.getAddress() !=null && info.getAddress().getAddressType() !=null)
            return info.getAddress().getAddressType();
        return null;

    }

    /**
     * Stores the rssi argument as the code and the scanRecord array as the payload, holding the
     * same references that were passed in.
     */
    public DeviceRecord(BluetoothDevice device, int rssi, byte[] scanRecord) {
        this.device=device;
        this.code=rssi;
        this.payload=scanRecord;

    }

    public void setCode(int code) {
        this.code = code;
    }

    public BluetoothDevice getDevice() {
        return this.device;
    }

    public int getCode() {
        return code;
    }

    public byte[] getPayload() {
        return payload;
    }

    /**
     * Two records whose devices are both null count as equal; otherwise the device addresses must
     * match ignoring case, so aa:bb:cc:dd:ee:ff equals AA:BB:CC:DD:EE:FF.
     */
    @Override
    public boolean equals(Object obj) {
        if(this == obj) {
            return true;
        } else if(obj == null) {
            return false;
        } else if(DeviceRecord.class != obj.getClass()) {
            return false;
        } else {
            DeviceRecord other = (DeviceRecord)obj;
            if(this.device == null) {
                if(other.device != null) {
                    return false;
                }
            } else if(!this.device.getAddress().equalsIgnoreCase(other.device.getAddress())) {

                return false;
            }

            return true;
        }
    }

    /**
     * Joins each tenant name with a comma and a space, so tenants named A and B give "A, B";
     * returns null if the info, its address or the tenant list is null.
     */
    public String getTenantNames()
    {
        if(info!=null && info.getAddress()!=null && info.getAddress().getTenants()!=null)
        {
            List<Tenant> tenants = info.getAddress().getTenants();
            List<String> names = new ArrayList<>();
            for (Tenant tenant : tenants)
            {
                names.add(tenant.getName());
            }
            return TextUtils.join(", ", names);
        }
        return null;
    }

    public Unit getUnit() {
        return unit;
    }

    public UnitInfo getInfo() {
        return info;
    }

    @Override
    public int hashCode() {
        return device.hashCode();
    }

    @Override
    public String toString() {
        String value = info!=null ? info.toString() : null;
        return TextUtils.isEmpty(value) ? getAddressText() : value;
    }

    /**
     * Strips colons and dashes from the device address and uppercases it, so a1:b2:c3:d4:e5:f6
     * becomes A1B2C3D4E5F6.
     */
    public String getAddressText()
    {
        return BluetoothHelper.normalizeAddress(device.getAddress());
    }

    public DeviceRecord() {
    }

    public DeviceRecord(BluetoothDevice device){
        this.device=device;
    }


    public void setInfo(UnitInfo info) {
        this.info = info;
    }

    public void setUnit(Unit unit) {
        this.unit = unit;
    }

    /**
     * True only when info is set and its findCommand lookup for this code at the current
     * ServerClock time returns non-null.
     */
    public boolean hasInfoFor(int commandCode) {
        if(info==null)
            return false;
        return info.findCommand(commandCode, ServerClock.serverTimeMillis())!=null;
    }
}
