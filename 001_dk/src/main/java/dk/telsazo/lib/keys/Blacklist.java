package dk.telsazo.lib.keys;

import dk.telsazo.lib.SyncTime;
import dk.telsazo.lib.model.DoorUnit;
import dk.telsazo.lib.util.StringUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Holder for doors that failed to open, keyed by bluetooth address. A failed door is
 * blacklisted for its door open repetition delay times the number of failures beyond
 * three, with that multiplier capped at five.
 */
public class Blacklist
{

	/**
	 * Keys are normalized addresses, so differently formatted forms of one address share a single
	 * entry.
	 */
	final private Map<String, BlacklistEntry> entries = new HashMap<String, BlacklistEntry>();

	public BlacklistEntry getEntry(String bluetoothAddress)
	{
		return entries.get(StringUtils.normalizeBluetoothAddress(bluetoothAddress));
	}

	/**
	 * Removes entries whose release time has passed.
	 */
	public void refresh()
	{
		// Iterates over a copy of the keys so that entries can be removed inside the loop without
		// a ConcurrentModificationException.
		Set<String> entriesToRemove = new HashSet<>(entries.keySet());
		Long now = SyncTime.getSyncTime();
		for (String key : entriesToRemove)
		{
			Long releaseTime = entries.get(key).getReleaseTime();
			// An entry is released as soon as the synced clock reaches its release time, not only
			// after it.
			if (releaseTime <= now)
			{
				entries.remove(key);
			}
		}
	}

	public void addEntry(BlacklistEntry entry)
	{
		if(entry == null || entry.getDoorUnit() == null)
		{
			return;
		}
		// A second entry for the same address replaces the first and restarts its interval.
		entries.put(StringUtils.normalizeBluetoothAddress(entry.getDoorUnit().getBluetoothAddress()), entry);
	}

	public void removeEntry(String bluetoothAddress)
	{
		entries.remove(StringUtils.normalizeBluetoothAddress(bluetoothAddress));
	}

	/**
	 * Example: a delay of 1000 with 6 failures gives 1000 * 3 = 3000. With 3 or fewer failures the
	 * interval is 0.
	 */
	public static Long getIntervalForFailedDoor(DoorUnit doorUnit)
	{
		return (long) (doorUnit.getDoorOpenRepetitionDelay() * getFailuresMultiplier(doorUnit));
	}

	private static int getFailuresMultiplier(DoorUnit doorUnit)
	{
		// Failure counts 0 to 3 map to 0, counts 4 to 8 map to 1 to 5, and anything above 8 stays
		// at 5.
		int multiplier = doorUnit.getNumberOfDoorFail() - 3;
		if (multiplier < 0)
		{
			multiplier = 0;
		}
		if (multiplier > 5)
		{
			multiplier = 5;
		}
		return multiplier;
	}

}
