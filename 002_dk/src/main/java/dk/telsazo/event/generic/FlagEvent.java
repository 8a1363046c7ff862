/*
 * Event type constructed from a boolean argument; it exposes no accessors.
 */
package dk.telsazo.event.generic;

public class FlagEvent
{
	public FlagEvent(boolean flag)
	{
	}
}
