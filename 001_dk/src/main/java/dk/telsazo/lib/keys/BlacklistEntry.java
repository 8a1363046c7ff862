/*
 * Records a door unit with the sync time it was blacklisted at and how long it stays blacklisted.
 */
package dk.telsazo.lib.keys;

import dk.telsazo.lib.SyncTime;
import dk.telsazo.lib.model.DoorUnit;

public class BlacklistEntry
{
	private DoorUnit doorUnit;
	private Long blacklistedTime;
	private Long blacklistInterval;

	public BlacklistEntry(DoorUnit doorUnit, Long blacklistInterval)
	{
		this.doorUnit = doorUnit;
		// Stamped at construction, so the interval counts from when the entry is created.
		this.blacklistedTime = SyncTime.getSyncTime();
		this.blacklistInterval = blacklistInterval;
	}

	public DoorUnit getDoorUnit()
	{
		return doorUnit;
	}

	public Long getBlacklistedTime()
	{
		return blacklistedTime;
	}

	/**
	 * Creation time plus interval, e.g. 1000 plus 500 gives 1500; Blacklist.refresh drops the
	 * entry once sync time reaches this.
	 */
	public Long getReleaseTime()
	{
		return blacklistedTime + blacklistInterval;
	}

}
