package dk.telsazo.library.model;

import unnamed.JsonName;

/**
 * Product parcels this enum by ordinal, so each constant's position is what travels, not its name.
 */
public enum BluetoothUnitMode {
    @JsonName("LE") LE,
    @JsonName("CLASSIC") CLASSIC,
    @JsonName("DUAL") DUAL,
}
