package unnamed;

import com.google.gson.annotations.SerializedName;

import dk.telsazo.library.util.Base642;

/**
 * A lock command as the server sends it in a unit's key list; UnitInfo turns it into a
 * HierarchyBase. The validity blob travels as Base64 text.
 */
public class RawCommand {

    @SerializedName("type")
    private int command;
    @SerializedName("value")
    private String payload;
    @SerializedName("encryptValidPeriod")
    private String encryptValidPeriod;
    @SerializedName("beforeDoorOpenDelay")
    private int counter;
    @SerializedName("doorOpenTime")
    private int keyIndex;
    @SerializedName("pincode")
    private String signature;
    @SerializedName("validFrom")
    private long validFrom;
    @SerializedName("validTo")
    private long validTo;
    @SerializedName("confirmationToken")
    private String checksum;

    public int getCommand() {
        return command;
    }

    public String getPayload() {
        return payload;
    }

    /**
     * Null when the server sent no validity blob.
     */
    public byte[] getIv() {
        return encryptValidPeriod == null ? null : Base642.decode(encryptValidPeriod);
    }

    public int getCounter() {
        return counter;
    }

    public int getKeyIndex() {
        return keyIndex;
    }

    public String getSignature() {
        return signature;
    }

    public long getValidFrom() {
        return validFrom;
    }

    public long getValidTo() {
        return validTo;
    }

    public String getChecksum() {
        return checksum;
    }
}
