/*
 * A serializable event pairing a Type, such as a scan start, a connection or a door opening, with
 * the bluetooth address of the unit it concerns.
 */
package dk.telsazo.lib.model;

import java.io.Serializable;

public class BluetoothEvent implements Serializable
{

	public enum Type
	{
		SCAN_STARTED,
		SCAN_STARTED_INDETERMINATE,
		CONNECTING,
		COMMUNICATION_STARTED,
		COMMUNICATION_FINISHED,
		DOOR_OPENED,
		DOOR_LOCKED;
	}

	private Type eventType;
	private String bluetoothAddress;

	public BluetoothEvent(Type eventType, String bluetoothAddress)
	{
		this.eventType = eventType;
		this.bluetoothAddress = bluetoothAddress;
	}

	/**
	 * Leaves both fields null, so both getters return null.
	 */
	public BluetoothEvent()
	{
	}

	public Type getEventType()
	{
		return eventType;
	}

	public String getBluetoothAddress()
	{
		return bluetoothAddress;
	}
}
