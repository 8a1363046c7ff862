package dk.telsazo.lib.keys;

import dk.telsazo.ep.EpCommand;
import dk.telsazo.lib.SyncTime;
import dk.telsazo.lib.model.BluetoothUnitMode;
import dk.telsazo.lib.model.DoorUnit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Maintains in memory cache of door unit entries. A door unit entry can be obtained
 * by bluetooth address and suitable command type.
 */
@Singleton
public class KeyManager
{
	/**
	 * Keyed by the normalized address returned by DoorUnit.getBluetoothAddress().
	 */
	private Map<String, DoorUnit> keys;

	@Inject
	public KeyManager()
	{
		keys = new HashMap<String, DoorUnit>();
	}

	public void setKeys(List<DoorUnit> freshDoorUnits)
	{
		// Replaces the whole cache rather than merging, so units missing from the list are
		// dropped. A later unit with the same address replaces an earlier one.
		Map<String, DoorUnit> keys = new HashMap<String, DoorUnit>();
		for (DoorUnit doorUnit : freshDoorUnits)
		{
			keys.put(doorUnit.getBluetoothAddress(), doorUnit);
		}

		this.keys = keys;
	}

	/**
	 * Returns the unit only if it has a command of this type that is valid at the synced time,
	 * otherwise null. The address is used as the key directly, so it must already be normalized.
	 */
	public DoorUnit getKey(String address, int commandType)
	{
		DoorUnit doorUnit = keys.get(address);
		if(doorUnit != null)
		{
			EpCommand command = doorUnit.getCommand(commandType, SyncTime.getSyncTime());
			if (command != null)
			{
				return doorUnit;
			}
		}
		return null;
	}

	/**
	 * For each door takes the latest validTo of its commands with type below 10, and
	 * returns the earliest of these, or null if there is none.
	 */
	public Long getNextSyncTime()
	{
		// Example: door A has such commands valid to 100 and 300, and door B has one valid to 200,
		// so the result is min(300, 200) = 200. Doors without such commands are skipped.
		Long nextSyncTime = null;
		for (DoorUnit doorUnit : keys.values())
		{
			Long doorMaxValidTo = null;
			for(EpCommand command : doorUnit.getDeCommands())
			{
				if(command.getType() < 10)
				{
					if(doorMaxValidTo == null || command.getValidTo() > doorMaxValidTo)
					{
						doorMaxValidTo = command.getValidTo();
					}
				}
			}
			if(doorMaxValidTo != null)
			{
				if(nextSyncTime == null || doorMaxValidTo < nextSyncTime)
				{
					nextSyncTime = doorMaxValidTo;
				}
			}
		}
		return nextSyncTime;
	}

	public List<DoorUnit> getKeys()
	{
		// Returns a copy, so callers can change the list without touching the cache.
		return new ArrayList<DoorUnit>(keys.values());
	}

	/**
	 * @return true if any key uses the LE only bluetooth mode, otherwise false
	 */
	public boolean hasLeOnlyKeys()
	{
		for (DoorUnit doorUnit : keys.values())
		{
			if (doorUnit.getBtMode() == BluetoothUnitMode.LE)
			{
				return true;
			}
		}
		return false;
	}
}
