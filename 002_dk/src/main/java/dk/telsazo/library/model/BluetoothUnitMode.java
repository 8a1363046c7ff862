/*
 * Bluetooth modes a unit can use, matched to JSON by name.
 */
package dk.telsazo.library.model;

import com.google.gson.annotations.SerializedName;

public enum BluetoothUnitMode {
    @SerializedName("LE") LE,
    @SerializedName("CLASSIC") CLASSIC,
    @SerializedName("DUAL") DUAL,
}
