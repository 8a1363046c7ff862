package dk.telsazo.library.model;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.List;

import dk.telsazo.library.util.Base642;

import unnamed.HierarchyBase;
import unnamed.JsonName;
import unnamed.KeyMaterial;
import unnamed.RawCommand;

public class UnitInfo {

    /**
     * No JsonName; set locally through setState.
     */
    private int state;
    @JsonName("criticalVoltage")
    private Integer criticalVoltage;

    @JsonName("address")
    private Address address;

    @JsonName("addresses")
    private List<Address> addresses;

    @JsonName("commands")
    private List<HierarchyBase> commands;

    @JsonName("authenticationKey")
    private String authenticationKey;

    @JsonName("keyDeriveKey")
    private String keyDeriveKey;

    @JsonName("bluetoothAddress")
    private String bluetoothAddress;

    @JsonName("softwareVersion")
    private String softwareVersion;

    @JsonName("hardwareVersion")
    private String hardwareVersion;

    @JsonName("leAdvertisingPeriod")
    private int leAdvertisingPeriod = 20;

    @JsonName("leScanInterval")
    private int leScanInterval;


    @JsonName("classicScanTimeout")
    private int classicScanTimeout = 3000;

    @JsonName("leConnectionRetryTimes")
    private Integer leConnectionRetryTimes;

    @JsonName("leConnectionRetryTimeout")
    private Integer leConnectionRetryTimeout;

    @JsonName("leWriteBufferSize")
    private Integer leWriteBufferSize;

    @JsonName("doorOpenRepetitions")
    private int doorOpenRepetitions;

    @JsonName("doorOpenRepetitionDelay")
    private int doorOpenRepetitionDelay;

    @JsonName("encryptValidPeriod")
    private String encryptValidPeriod;

    @JsonName("pincode")
    private String pincode;

    @JsonName("btMode")
    private BluetoothUnitMode btMode;

    @JsonName("firmwareUpdateAvailable")
    private boolean firmwareUpdateAvailable;

    @JsonName("unitType")
    private Unit.UnitType unitType;

    /**
     * Retry counter kept locally, not mapped from JSON.
     */
    private int attempts;

    public UnitInfo() {
        new Date();
        new Date();
    }

    public void setAttempts(int attempts) {
        this.attempts = attempts;
    }

    /**
     * Each command is parsed with the given Gson as RawCommand, then its fields go positionally
     * into HierarchyBase; keep the argument order aligned with that constructor.
     */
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
     * Throws if bluetoothAddress is null; uppercasing uses the default locale.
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

    /**
     * No empty check here: a null version throws, and "" throws NumberFormatException. "3.12"
     * gives 312; three or more parts give -1.
     */
    public int getVersionCode() {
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

    /**
     * Built once on first call; later changes to the address, versions or keys are not reflected.
     */
    private KeyMaterial cachedConfig = null;
    public KeyMaterial getConfig() {
        if (cachedConfig == null) {
            cachedConfig = new KeyMaterial(bluetoothAddress, softwareVersion, hardwareVersion,
                    getAuthenticationKeyBytes(), getKeyDeriveKeyBytes());
        }
        return cachedConfig;
    }

    /**
     * Decodes again on every call.
     */
    public byte[] getKeyDeriveKeyBytes() {
        return Base642.decode(keyDeriveKey);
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

    /**
     * Falls back to the Bluetooth address when there is no Address.
     */
    public String toString() {
        return address == null ? bluetoothAddress : address.getName();
    }

    public void incrementAttempts() {
        attempts++;
    }

    public boolean isFirmwareUpdateAvailable() {
        return firmwareUpdateAvailable;
    }

    /**
     * Returns the first valid match in list order, or null; commands must not be null.
     */
    public HierarchyBase findCommand(int command, long time) {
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
        // Zero for both bounds means no window; such commands count as valid only when their code
        // is 10 or above.
        if (cmd.getValidFrom() == 0 && cmd.getValidTo() == 0) {
            return cmd.getCommand() >= 10;
        }
        // Otherwise the window must start above zero and end no earlier; both ends are inclusive,
        // so a window from 100 to 200 accepts time 200 but not 201.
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
