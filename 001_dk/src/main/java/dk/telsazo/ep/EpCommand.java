/*
 * A mutable command message. It holds a numeric type code from the constants below and a text
 * value used by the simple get and set calls. Further fields (validity period bytes, two delays,
 * PIN, validity window and confirmation token) are filled only by the nine-argument constructor or
 * the setters.
 */
package dk.telsazo.ep;

public class EpCommand {

    /**
     * Codes mix hex and decimal literals, but both are plain ints, e.g. 0x13 is 19 and sits beside
     * decimal 26, 27 and 28.
     */
    public static final int CHANGE_ALL_KEYS = 0x13;
    public static final int  DFU_START = 37;

    public static final int GET_BATTERY_STATUS = 0x0E;
    public static final int GET_BATTERY_VOLTAGE = 0x11;
    public static final int GET_CONNECTION_COUNTER = 26;
    public static final int GET_DOOR_RELAY_1_STATUS = 0x0F;
    public static final int GET_DOOR_RELAY_2_STATUS = 0x10;
    public static final int GET_HARDWARE_TYPE = 25;
    public static final int GET_HARDWARE_VERSION = 0x0B;
    public static final int GET_MOTOR_CONTROLS = 0x12;    
    public static final int GET_SOFTWARE_VERSION = 0x0A;
    public static final int GET_TEMPERATURE = 0x0D;
    public static final int GET_TIMEOUTS = 27;
    /**
     * The BLE variants have their own codes, 35 and 36, apart from the 0x0C and 0x15 that
     * EpClient's signal strength calls send.
     */
    public static final  int GET_TX_SIGNAL_STRENGTH_BLE = 35;
    public static final int GET_TX_SIGNAL_STRENGTH = 0x0C;
    /**
     * The lock's lock, button and buzzer settings (options 37, 38, 39), read and written as the hex
     * of the bytes the lock holds.
     */
    public static final int GET_LOCK_SETTINGS = 45;
    public static final int SET_LOCK_SETTINGS = 46;
    public static final int GET_BUTTON_SETTINGS = 47;
    public static final int SET_BUTTON_SETTINGS = 48;
    public static final int GET_BUZZER_SETTINGS = 49;
    public static final int SET_BUZZER_SETTINGS = 50;

    public static final int LOCK_DOOR = 0x02;
    /**
     * Equal to GET_SOFTWARE_VERSION (0x0A); OPEN_DOOR and LOCK_DOOR are the only codes here below
     * it.
     */
    public static final int MIN_MINOR_COMMAND = 0x0A;

    public static final int OPEN_DOOR = 0x01;
    public static final int SET_TX_SIGNAL_STRENGTH_BLE = 36;
    public static final int SET_TX_SIGNAL_STRENGTH = 0x15;
    public static final int SET_NEW_OPEN_KEY = 0x14;
    public static final int SET_LED_ON_OFF_STATUS = 0x16;
    public static final int SET_MOTOR_CONTROLS = 0x17;
    public static final int SET_TIMEOUTS = 28;
    public static final int TIMEOUTS_ENC = 29;

    /**
     * Stays 0 after the no-argument constructor, which matches none of the codes above until
     * setType runs.
     */
    private int type;
    /**
     * Text payload: EpClient sends "" for queries and ';'-joined fields for settings; it stays
     * null with the one-argument constructor.
     */
    private String value;
    /**
     * Stored by reference, so the constructor, getter and setter share the caller's array, and
     * changing that array later changes this command.
     */
    private byte[] encryptedValidityPeriod;
    private int beforeDoorOpenDelay;
    private int doorOpenTime;
    private String pinCode;
    /**
     * Both validity bounds default to 0, and nothing here checks that validFrom precedes validTo.
     */
    private long validFrom;
    private long validTo;
    private String confirmationToken;

    /**
     * Leaves every field at its default: type 0, references null, numbers 0.
     */
    public EpCommand() {
    }

    public EpCommand(int type) {
        this.type = type;
    }

    public EpCommand(int type, String value) {
        this.type = type;
        this.value = value;
    }

    public EpCommand(int type, String value, byte[] encryptedValidityPeriod, int beforeDoorOpenDelay, int doorOpenTime, String pinCode, long validFrom, long validTo, String confirmationToken) {
        this.type = type;
        this.value = value;
        this.encryptedValidityPeriod = encryptedValidityPeriod;
        this.beforeDoorOpenDelay = beforeDoorOpenDelay;
        this.doorOpenTime = doorOpenTime;
        this.pinCode = pinCode;
        this.validFrom = validFrom;
        this.validTo = validTo;
        this.confirmationToken = confirmationToken;
    }

    public int getBeforeDoorOpenDelay() {
        return beforeDoorOpenDelay;
    }

    public String getConfirmationToken() {
        return confirmationToken;
    }

    public int getDoorOpenTime() {
        return doorOpenTime;
    }

    public byte[] getEncryptedValidityPeriod() {
        return encryptedValidityPeriod;
    }

    public String getPinCode() {
        return pinCode;
    }

    public int getType() {
        return type;
    }

    public long getValidFrom() {
        return validFrom;
    }

    public long getValidTo() {
        return validTo;
    }

    public String getValue() {
        return value;
    }

    public void setBeforeDoorOpenDelay(int beforeDoorOpenDelay) {
        this.beforeDoorOpenDelay = beforeDoorOpenDelay;
    }

    public void setConfirmationToken(String confirmationToken) {
        this.confirmationToken = confirmationToken;
    }

    public void setDoorOpenTime(int doorOpenTime) {
        this.doorOpenTime = doorOpenTime;
    }

    public void setEncryptedValidityPeriod(byte[] encryptedValidityPeriod) {
        this.encryptedValidityPeriod = encryptedValidityPeriod;
    }

    public void setPinCode(String pinCode) {
        this.pinCode = pinCode;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setValidFrom(long validFrom) {
        this.validFrom = validFrom;
    }

    public void setValidTo(long validTo) {
        this.validTo = validTo;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
