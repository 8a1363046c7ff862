/*
 * Immutable event carrying one integer count, fixed at construction and read through getCount.
 */
package dk.telsazo.event.generic;

public class CountEvent
{
	private final int count;

	public CountEvent(int count)
	{
		this.count=count;
	}

	public int getCount()
	{
		return this.count;
	}
}
