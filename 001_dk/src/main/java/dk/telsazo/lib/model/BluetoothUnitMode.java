/*
 * The bluetooth modes of a door unit, read by Gson from the strings LE, CLASSIC and DUAL.
 */
package dk.telsazo.lib.model;

import com.google.gson.annotations.SerializedName;

public enum BluetoothUnitMode
{
	@SerializedName("LE")
	LE,
	@SerializedName("CLASSIC")
	CLASSIC,
	@SerializedName("DUAL")
	DUAL;
}
