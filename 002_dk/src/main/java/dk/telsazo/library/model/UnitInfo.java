/*
 * Carries what the app needs to talk to one unit, as parsed from JSON: addresses, commands, key
 * material, Bluetooth timing values and firmware state. createCommandDeserializer turns each raw
 * command object into a HierarchyBase, and findCommand and isValidAt pick a command that applies
 * at a given time. getConfig builds a KeyMaterial once from the address, the versions and the two
 * decoded keys. The state and attempts fields have no SerializedName and are changed locally
 * through setState, setAttempts and incrementAttempts.
 */
package dk.telsazo.library.model;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.util.List;

import dk.telsazo.library.util.Base642;

import unnamed.HierarchyBase;
import com.google.gson.annotations.SerializedName;
import unnamed.KeyMaterial;
import unnamed.RawCommand;

public class UnitInfo {

    private int state;
    @SerializedName("criticalVoltage")
    private Integer criticalVoltage;

    @SerializedName("address")
    private Address address;

    @SerializedName("addresses")
    private List<Address> addresses;

    @SerializedName("commands")
    private List<HierarchyBase> commands;

    @SerializedName("authenticationKey")
    private String authenticationKey;

    @SerializedName("keyDeriveKey")
    private String keyDeriveKey;

    @SerializedName("bluetoothAddress")
    private String bluetoothAddress;

    @SerializedName("softwareVersion")
    private String softwareVersion;

    @SerializedName("hardwareVersion")
    private String hardwareVersion;

    /**
     * Gson builds the object through the no-arg constructor, so this value of 20 stays when the
     * JSON omits the key. The same holds for the classic scan timeout of 3000.
     */
    @SerializedName("leAdvertisingPeriod")
    private int leAdvertisingPeriod = 20;

    @SerializedName("leScanInterval")
    private int leScanInterval;


    @SerializedName("classicScanTimeout")
    private int classicScanTimeout = 3000;

    @SerializedName("leConnectionRetryTimes")
    private Integer leConnectionRetryTimes;

    @SerializedName("leConnectionRetryTimeout")
    private Integer leConnectionRetryTimeout;

    @SerializedName("leWriteBufferSize")
    private Integer leWriteBufferSize;

    @SerializedName("doorOpenRepetitions")
    private int doorOpenRepetitions;

    @SerializedName("doorOpenRepetitionDelay")
    private int doorOpenRepetitionDelay;

    @SerializedName("encryptValidPeriod")
    private String encryptValidPeriod;

    @SerializedName("pincode")
    private String pincode;

    @SerializedName("btMode")
    private BluetoothUnitMode btMode;

    @SerializedName("firmwareUpdateAvailable")
    private boolean firmwareUpdateAvailable;

    @SerializedName("unitType")
    private Unit.UnitType unitType;

    @SerializedName("requiresConfirmation")
    private boolean requiresConfirmation;

    private int attempts;

    public UnitInfo() {
    }

    public void setAttempts(int attempts) {
        this.attempts = attempts;
    }

    public static JsonDeserializer<HierarchyBase> createCommandDeserializer(final Gson gson) {
        return new JsonDeserializer<HierarchyBase>() {
            @Override
            public HierarchyBase deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
                RawCommand command = gson.fromJson(json, RawCommand.class);
                return new HierarchyBase(command.getCommand(), command.getPayload(), command.getIv(), command.getCounter(), command.getKeyIndex(), command.getSignature(), command.getValidFrom(), command.getValidTo(), command.getChecksum());
            }
        };
    }

    /**
     * Returns the address uppercased, so "aa:bb" becomes "AA:BB". bluetoothAddress must be
     * non-null.
     */
    public String getNormalizedBluetoothAddress() {
        return bluetoothAddress.toUpperCase();
    }

    public BluetoothUnitMode getBtMode() {
        return btMode;
    }

    public int getClassicScanTimeout() {
        return classicScanTimeout;
    }

    public Integer getCriticalVoltage() {
        return criticalVoltage;
    }

    public int getState() {
        return state;
    }

    public List<HierarchyBase> getCommands() {
        return commands;
    }

    public int getDoorOpenRepetitionDelay() {
        return doorOpenRepetitionDelay;
    }

    public int getDoorOpenRepetitions() {
        return doorOpenRepetitions;
    }

    public int getVersionCode() {
        // Follows the same rule as Unit.getVersionCode, where "1.5" gives 105 and three parts give
        // -1, but with no empty check. A null version throws NullPointerException, and an empty
        // one makes parseInt throw NumberFormatException.
        String[] parts = softwareVersion.split("\\.");
        if (parts.length==1) {
            return Integer.parseInt(parts[0]);
        }
        if (parts.length==2) {
            int major = Integer.parseInt(parts[0])*100;
            return Integer.parseInt(parts[1]) + major;
        }
        return -1;
    }

    private KeyMaterial cachedConfig = null;
    public KeyMaterial getConfig() {
        // Built on the first call and reused afterwards, so later changes to the address, versions
        // or keys do not reach the cached KeyMaterial.
        if (cachedConfig == null) {
            cachedConfig = new KeyMaterial(bluetoothAddress, softwareVersion, hardwareVersion,
                    getAuthenticationKeyBytes(), getKeyDeriveKeyBytes());
        }
        return cachedConfig;
    }

    public byte[] getKeyDeriveKeyBytes() {
        return Base642.decode(keyDeriveKey);
    }

    public boolean requiresConfirmation() {
        return requiresConfirmation;
    }

    public int getLeScanInterval() {
        return leScanInterval;
    }

    public int getLeAdvertisingPeriod() {
        return leAdvertisingPeriod;
    }

    public Integer getLeConnectionRetryTimeout() {
        return leConnectionRetryTimeout;
    }

    public Integer getLeConnectionRetryTimes() {
        return leConnectionRetryTimes;
    }

    public Integer getLeWriteBufferSize() {
        return leWriteBufferSize;
    }

    public int getAttempts() {
        return attempts;
    }

    public String getSoftwareVersion() {
        return softwareVersion;
    }

    public Unit.UnitType getUnitType() {
        return unitType;
    }

    public String toString() {
        // Shows the address name when an address is present, and the raw Bluetooth address
        // otherwise.
        return address == null ? bluetoothAddress : address.getName();
    }

    public void incrementAttempts() {
        attempts++;
    }

    public boolean isFirmwareUpdateAvailable() {
        return firmwareUpdateAvailable;
    }

    public HierarchyBase findCommand(int command, long time) {
        // Scans commands in list order and returns the first whose number matches and that
        // isValidAt the given time, or null when none does. The commands list must be non-null.
        for (HierarchyBase cmd : commands) {
            if (cmd.getCommand() == command && isValidAt(cmd, time)) {
                return cmd;
            }
        }
        return null;
    }

    public byte[] getAuthenticationKeyBytes() {
        return Base642.decode(authenticationKey);
    }

    public boolean isValidAt(HierarchyBase cmd, long time) {
        if (cmd == null) return false;
        // Zero for both bounds means no time window. Such a command counts as valid only when its
        // number is 10 or more, whatever the time.
        if (cmd.getValidFrom() == 0 && cmd.getValidTo() == 0) {
            return cmd.getCommand() >= 10;
        }
        // Otherwise the window must start above 0, must not end before it starts, and must contain
        // the time inclusively. With bounds of 100 and 200, times 100 and 200 pass and 201 fails.
        return cmd.getValidFrom() > 0 && cmd.getValidTo() >= cmd.getValidFrom()
                && time >= cmd.getValidFrom() && time <= cmd.getValidTo();
    }

    public void setState(int state) {
        this.state = state;
    }

    public Address getAddress() {
        return address;
    }
}
