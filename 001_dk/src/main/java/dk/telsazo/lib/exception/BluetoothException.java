/*
 * An IOException that carries a short error token, such as one of the constants below, and
 * optionally the bluetooth address of the unit involved, so callers can tell failures apart
 * through the getters without reading the message.
 */
package dk.telsazo.lib.exception;

import java.io.IOException;

public class BluetoothException extends IOException
{

	public static final String BLUETOOTH_LE_NOT_SUPPORTED = "bt-le-not-supported";
	public static final String COMMAND_EXPIRED = "command-expired";
	public static final String DOOR_NOT_FOUND = "door-not-found";
	public static final String GENERIC_EXCEPTION = "generic";
	public static final String NO_ACTIVE_KEY = "no-active-key";
	public static final String NO_DOORS_FOUND = "no-doors-found";

	/**
	 * Null only when the no-argument constructor is used.
	 */
	private String token;
	/**
	 * Left null by the one-argument and no-argument constructors.
	 */
	private String bluetoothAddress;

	public BluetoothException(String token, String bluetoothAddress)
	{
		super();
		this.token = token;
		this.bluetoothAddress = bluetoothAddress;
	}

	public BluetoothException(String token)
	{
		super();
		this.token = token;
	}

	public BluetoothException()
	{
		super();
	}

	/**
	 * The only constructor that sets the IOException message; with the others getMessage returns
	 * null.
	 */
	public BluetoothException(String token, String message, String bluetoothAddress)
	{
		super(message);
		this.token = token;
		this.bluetoothAddress = bluetoothAddress;
	}

	public String getToken()
	{
		return token;
	}

	public String getBluetoothAddress()
	{
		return bluetoothAddress;
	}
}
