package unnamed;

import dk.telsazo.ep.Key;

/**
 * A unit's keys and versions as the lock protocol needs them (the protocol library's Key).
 */
public class KeyMaterial extends Key {

    public KeyMaterial(String bluetoothAddress, String softwareVersion, String hardwareVersion, byte[] authKey, byte[] deriveKey) {
        super(bluetoothAddress, softwareVersion, hardwareVersion, authKey, deriveKey);
    }
}
