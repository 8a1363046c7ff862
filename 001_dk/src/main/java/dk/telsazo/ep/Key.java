/*
 * Holds one lock's Bluetooth address, key bytes and versions. Versions arrive as text such as
 * "4.2" and are stored as major*100+minor. getSoftwareVersion and getHardwareVersion rebuild
 * dotted text from that number, and getMajorSWVersion drives EpClientFactory's choice of client.
 */
package dk.telsazo.ep;

import dk.telsazo.utils.Utils;

public class Key {

    private String bluetoothAddress;

    private byte[] authKey;
    private byte[] deriveKey;
    private byte[] changeKey;

    /**
     * Null means unknown; getMajorSWVersion then reports 3.
     */
    private Integer softwareVersion;
    private Integer hardwareVersion;

    public Key() {
    }

    /**
     * changeKey is not set here; only setChangeKey fills it.
     */
    public Key(String bluetoothAddress, String softwareVersion, String hardwareVersion, byte[] authKey, byte[] deriveKey) {
        setBluetoothAddress(bluetoothAddress);
        setSoftwareVersion(softwareVersion);
        setHardwareVersion(hardwareVersion);
        setAuthKey(authKey);
        setDeriveKey(deriveKey);
    }

    public byte[] getAuthKey() {
        return authKey;
    }

    public String getBluetoothAddress() {
        return bluetoothAddress;
    }
    
    public byte[] getChangeKey() {
        return changeKey;
    }
    
    public byte[] getDeriveKey() {
        return deriveKey;
    }

    public String getHardwareVersion() {
        if (hardwareVersion != null) {
            // E.g. 203 gives "2.3"; the minor part loses leading zeros, so "2.03", stored as 203,
            // reads back as "2.3".
            return (hardwareVersion / 100) + "." + (hardwareVersion % 100);
        } else {
            return null;
        }
    }

    public int getHwVersion() {
        return hardwareVersion;
    }

    /**
     * E.g. 402 gives 4, which picks LockClient, while 399 gives 3, which picks SecureEpClient.
     */
    public int getMajorSWVersion() {
        if(softwareVersion!= null) {
            return softwareVersion / 100;
        } else {
            // An unset version counts as major 3, below the factory's threshold of 4.
            return 3;
        }

    }

    public String getSoftwareVersion() {
        if (softwareVersion != null) {
            return (softwareVersion / 100) + "." + (softwareVersion % 100);
        } else {
            return null;
        }
    }

    public int getSwVersion() {
        return softwareVersion;
    }

    public void setAuthKey(byte[] authKey) {
        this.authKey = authKey;
    }

    public void setBluetoothAddress(String bluetoothAddress) {
        this.bluetoothAddress = bluetoothAddress;
    }

    public void setChangeKey(byte[] changeKey) {
        this.changeKey = changeKey;
    }

    public void setDeriveKey(byte[] deriveKey) {
        this.deriveKey = deriveKey;
    }

    public void setHardwareVersion(String hardwareVersion) {
        if (hardwareVersion != null) {
            // A single part is stored as given, so "402" and "4.2" both become 402. Parts past the
            // second are ignored, and non-numeric parts throw NumberFormatException.
            String[] parts = Utils.split(hardwareVersion, ".");
            if(parts.length <= 1) {
                this.hardwareVersion = new Integer(Integer.parseInt(parts[0]));
            }
            else {
                this.hardwareVersion = new Integer(Integer.parseInt(parts[0]) * 100 + Integer.parseInt(parts[1]));
            }
        } else {
            this.hardwareVersion = null;
        }
    }

    public void setHwVersion(int hardwareVersion) {
        this.hardwareVersion = new Integer(hardwareVersion);
    }

    public void setSoftwareVersion(String softwareVersion) {
        if (softwareVersion != null) {
            // Same parsing as setHardwareVersion, e.g. "4.2" gives 4*100+2 = 402.
            String[] parts = Utils.split(softwareVersion, ".");
            if(parts.length <= 1) {
                this.softwareVersion = new Integer(Integer.parseInt(parts[0]));
            }
            else {
                this.softwareVersion = new Integer(Integer.parseInt(parts[0]) * 100 + Integer.parseInt(parts[1]));
            }
        } else {
            this.softwareVersion = null;
        }
    }

    public void setSwVersion(int softwareVersion) {
        this.softwareVersion = new Integer(softwareVersion);
    }
}
