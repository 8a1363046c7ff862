/*
 * The two Bluetooth communication modes: classic and Low Energy.
 */
package dk.telsazo.library.bluetooth;

public enum BluetoothCommunicationMode {
	CLASSIC, LE
}
