/*
 * Bridges the server's JSON form of a command to EpCommand. Gson fills this class through the
 * annotated fields, and the deserializer from getEpCommandJsonDeserializer copies each value onto
 * a new EpCommand. The only conversion on the way is the encrypted validity period, which arrives
 * as a Base64 string and is decoded to bytes. Gson uses the deserializer only once it is
 * registered for EpCommand, for example when reading DoorUnit's commands list.
 */
package dk.telsazo.lib.model;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;

import dk.telsazo.ep.EpCommand;
import dk.telsazo.lib.util.Base64Codec;

import java.lang.reflect.Type;

public class EpCommandServer
{

	/**
	 * JSON key names shared with the SerializedName annotations below, so each key is spelled
	 * once.
	 */
	public static final String BEFORE_DOOR_OPEN_DELAY = "beforeDoorOpenDelay";
	public static final String CONFIRMATION_TOKEN = "confirmationToken";
	public static final String DOOR_OPEN_TIME = "doorOpenTime";
	public static final String ENCRYPT_VALID_PERIOD = "encryptValidPeriod";
	public static final String PIN_CODE = "pincode";
	public static final String TYPE = "type";
	public static final String VALID_FROM = "validFrom";
	public static final String VALID_TO = "validTo";
	public static final String VALUE = "value";

	/**
	 * Returns a new stateless deserializer on each call, so one instance can be registered and
	 * reused.
	 */
	public static JsonDeserializer<EpCommand> getEpCommandJsonDeserializer()
	{
		return new JsonDeserializer<EpCommand>()
		{

			@Override
			public final EpCommand deserialize(JsonElement jsonelement, Type type, JsonDeserializationContext jsoncontext) throws JsonParseException
			{
				// Parses the element as EpCommandServer rather than EpCommand, so this
				// deserializer is not called again for the same element; keys missing from the
				// JSON leave zero or null.
				EpCommandServer epCommandServer = jsoncontext.deserialize(jsonelement, EpCommandServer.class);
				EpCommand epCommand = new EpCommand();
				epCommand.setBeforeDoorOpenDelay(epCommandServer.getBeforeDoorOpenDelay());
				epCommand.setConfirmationToken(epCommandServer.getConfirmationToken());
				epCommand.setDoorOpenTime(epCommandServer.getDoorOpenTime());
				epCommand.setEncryptedValidityPeriod(epCommandServer.getEncryptValidPeriodAsByte());
				epCommand.setPinCode(epCommandServer.getPinCode());
				epCommand.setType(epCommandServer.getType());
				epCommand.setValidFrom(epCommandServer.getValidFrom());
				epCommand.setValidTo(epCommandServer.getValidTo());
				epCommand.setValue(epCommandServer.getValue());
				return epCommand;
			}
		};
	}

	@SerializedName(BEFORE_DOOR_OPEN_DELAY)
	private int mBeforeDoorOpenDelay;

	@SerializedName(CONFIRMATION_TOKEN)
	private String mConfirmationToken;

	@SerializedName(DOOR_OPEN_TIME)
	private int mDoorOpenTime;

	@SerializedName(ENCRYPT_VALID_PERIOD)
	private String mEncryptValidPeriod;

	@SerializedName(PIN_CODE)
	private String mPinCode;

	@SerializedName(TYPE)
	private int mType;

	/**
	 * A missing key leaves 0, which DoorUnit.checkCommandValidity reads as no period for types 10
	 * and above and as invalid for lower types.
	 */
	@SerializedName(VALID_FROM)
	private long mValidFrom;

	@SerializedName(VALID_TO)
	private long mValidTo;

	@SerializedName(VALUE)
	private String mValue;

	public int getBeforeDoorOpenDelay()
	{
		return mBeforeDoorOpenDelay;
	}

	public String getConfirmationToken()
	{
		return mConfirmationToken;
	}

	public int getDoorOpenTime()
	{
		return mDoorOpenTime;
	}

	public String getEncryptValidPeriod()
	{
		return mEncryptValidPeriod;
	}

	/**
	 * Null stays null; otherwise the Base64 text is decoded into bytes for the EpCommand.
	 */
	public byte[] getEncryptValidPeriodAsByte()
	{
		if (mEncryptValidPeriod != null)
		{
			return Base64Codec.decode(mEncryptValidPeriod);
		}
		else
		{
			return null;
		}
	}

	public String getPinCode()
	{
		return mPinCode;
	}

	public int getType()
	{
		return mType;
	}

	public long getValidFrom()
	{
		return mValidFrom;
	}

	public long getValidTo()
	{
		return mValidTo;
	}

	public String getValue()
	{
		return mValue;
	}
}
