/*
 * Event reporting one of four key statuses, optionally with the KeysManager it concerns. Only the
 * two-argument constructor taking a KeysManager sets it; with the other two constructors, getUnit
 * returns null.
 */
package dk.telsazo.event.keys;

import dk.telsazo.manager.KeysManager;

public class KeysStatusEvent
{
	public enum KeysStatus
	{
		ERROR,RECEIVING,RECEIVED,STATUS_CHANGED
	}

	public KeysStatus getStatus()
	{
		return this.status;
	}

	private KeysStatus status;

	public KeysManager getUnit()
	{
		return unit;
	}

	private KeysManager unit;

	public KeysStatusEvent(KeysStatus status, KeysManager unit)
	{
		this.status=status;
		this.unit=unit;
	}
	public KeysStatusEvent(KeysStatus ct, String source)
	{
		this.status=ct;
	}

	public KeysStatusEvent(KeysStatus status)
	{
		this.status=status;
	}
}
