/*
 * Ordered states of a Bluetooth scan-then-communicate run, plus an interruptible subset.
 */
package dk.telsazo.library.bluetooth;

public enum BluetoothCommunicationState {
	READY,
	SCAN_STARTED,
	SCAN_FINISHED_NO_UNITS,
	UNIT_FOUND,
	COM_STARTED,
	MAJOR_SUCCESS,
	MINOR_SUCCESS,
	MAJOR_FAIL,
	MINOR_FAIL,
	COM_FINISHED;

	/**
	 * The four states that come before COM_STARTED, ending at UNIT_FOUND.
	 */
	public static BluetoothCommunicationState[] INTERRUPTIBLE = { READY, SCAN_STARTED, SCAN_FINISHED_NO_UNITS, UNIT_FOUND };
}
