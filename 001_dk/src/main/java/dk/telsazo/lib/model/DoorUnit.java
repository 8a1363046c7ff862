/*
 * Holds one door unit's settings as Gson reads them from server JSON: its bluetooth address,
 * Base64 encoded keys, versions, commands and bluetooth tuning values, plus a fail count and time
 * that incrementNumberOfDoorFails updates. getCommand picks the first command of a type that
 * checkCommandValidity accepts at a given time, and KeyManager relies on it to decide which units
 * can serve a command. getKey builds the Key from the normalized address, versions and decoded
 * keys on first use and reuses it afterwards.
 */
package dk.telsazo.lib.model;

import com.google.gson.annotations.SerializedName;

import dk.telsazo.ep.EpCommand;
import dk.telsazo.ep.Key;
import dk.telsazo.lib.util.StringUtils;
import dk.telsazo.lib.util.Base64Codec;

import java.util.List;

public class DoorUnit
{

	@SerializedName("bluetoothAddress")
	private String bluetoothAddress;

	@SerializedName("keyDeriveKey")
	private String keyDeriveKey;

	@SerializedName("authenticationKey")
	private String authenticationKey;

	@SerializedName("hardwareVersion")
	private String hardwareVersion;

	@SerializedName("softwareVersion")
	private String softwareVersion;

	@SerializedName("commands")
	private List<EpCommand> deCommands;

	@SerializedName("pincode")
	private String pincode;

	@SerializedName("doorOpenRepetitions")
	private int doorOpenRepetitions;

	/**
	 * Blacklist multiplies this by a failure multiplier to get how long a failed door stays
	 * blacklisted.
	 */
	@SerializedName("doorOpenRepetitionDelay")
	private int doorOpenRepetitionDelay;

	@SerializedName("btMode")
	private BluetoothUnitMode btMode;

	@SerializedName("leScanInterval")
	private int leScanInterval;

	/**
	 * Boxed, so a value missing from the JSON stays null instead of zero; the same holds for the
	 * two retry fields below.
	 */
	@SerializedName("leWriteBufferSize")
	private Integer leWriteBufferSize;

	@SerializedName("leConnectionRetryTimeout")
	private Integer leConnectionRetryTimeout;

	@SerializedName("leConnectionRetryTimes")
	private Integer leConnectionRetryTimes;

	private Long lastDoorFailTime;

	private int numberOfDoorFail;

	/**
	 * Filled by getKey on its first call.
	 */
	private Key key = null;

	/**
	 * Scans deCommands in list order and returns the first command of the given type valid at
	 * currentTime, or null when none is.
	 */
	public EpCommand getCommand(final int commandType, final long currentTime)
	{
		for (EpCommand epCommand : this.deCommands)
		{
			// find matching command type and check validity
			if (epCommand.getType() == commandType && checkCommandValidity(epCommand, currentTime))
			{
				return epCommand;
			}
		}
		return null;
	}

	/**
	 * Checks whether given command is valid at specific time. Commands of type 10 or
	 * above with no validity period set are always valid.
	 */
	public boolean checkCommandValidity(EpCommand command, long currentTime)
	{
		if (command == null)
		{
			return false;
		}
		// Both bounds zero on a type 10 or above command means no period is set; the same zeros on
		// a lower type fall through and fail the next check.
		if (command.getValidFrom() == 0 && command.getValidTo() == 0 && command.getType() >= 10)
		{
			return true;
		} else if (command.getValidFrom() <= 0)
		{
			return false;
		} else if (command.getValidTo() < command.getValidFrom())
		{
			return false;
		} else if (currentTime < command.getValidFrom())
		{
			// Both ends are inclusive: with validFrom 100 and validTo 200, times 100 and 200 pass
			// while 99 and 201 fail.
			return false;
		} else if (currentTime > command.getValidTo())
		{
			return false;
		} else
		{
			return true;
		}
	}

	public List<EpCommand> getDeCommands()
	{
		return deCommands;
	}

	public int getDoorOpenRepetitions()
	{
		return doorOpenRepetitions;
	}

	public int getDoorOpenRepetitionDelay()
	{
		return doorOpenRepetitionDelay;
	}

	/**
	 * Decodes the Base64 string on each call; getKey passes both decoded keys to the Key it
	 * builds.
	 */
	public byte[] getAuthenticationKey()
	{
		return Base64Codec.decode(this.authenticationKey);
	}

	public byte[] getKeyDeriveKey()
	{
		return Base64Codec.decode(this.keyDeriveKey);
	}


	/**
	 * Normalized through StringUtils, matching the form Blacklist uses for its map keys; the raw
	 * JSON value is kept in the field.
	 */
	public String getBluetoothAddress()
	{
		return StringUtils.normalizeBluetoothAddress(bluetoothAddress);
	}

	public String getHardwareVersion()
	{
		return hardwareVersion;
	}

	public String getSoftwareVersion()
	{
		return softwareVersion;
	}

	public String getPincode()
	{
		return pincode;
	}

	public BluetoothUnitMode getBtMode()
	{
		return btMode;
	}

	public int getLeScanInterval()
	{
		return leScanInterval;
	}

	public Integer getLeWriteBufferSize()
	{
		return leWriteBufferSize;
	}

	public Integer getLeConnectionRetryTimeout()
	{
		return leConnectionRetryTimeout;
	}

	public Integer getLeConnectionRetryTimes()
	{
		return leConnectionRetryTimes;
	}

	public Long getLastDoorFailTime()
	{
		return lastDoorFailTime;
	}

	public int getNumberOfDoorFail()
	{
		return numberOfDoorFail;
	}

	/**
	 * Built once from the normalized address, both versions and the decoded keys, then reused on
	 * later calls.
	 */
	public Key getKey()
	{
		if (key == null)
		{
			key = new Key(StringUtils.normalizeBluetoothAddress(bluetoothAddress), softwareVersion, hardwareVersion,
					getAuthenticationKey(), getKeyDeriveKey());
		}
		return key;
	}

	/**
	 * Blacklist reads this count: the first three failures add no blacklist time and each further
	 * one adds one repetition delay, up to five, so a delay of 1000 with five failures gives 2000.
	 */
	public void incrementNumberOfDoorFails(Long time)
	{
		numberOfDoorFail = numberOfDoorFail + 1;
		lastDoorFailTime = time;
	}

	private void resetDoorFailedCounter()
	{
		numberOfDoorFail = 0;
		lastDoorFailTime = null;
	}

	@Override
	public String toString()
	{
		return "DoorUnit [bluetoothAddress=" + StringUtils.normalizeBluetoothAddress(bluetoothAddress) + "]";
	}

}
