/*
 * Holds server-supplied mobile settings as one process-wide instance, stored through setInstance.
 * Gson fills fields by JSON key on top of the field defaults, and the getters then derive values.
 * The post-open delay is clamped, continuous mode is assumed when mobileMode is missing, and door
 * names are suppressed in continuous mode. setInstance seeds showDoorNamesDefault from the server
 * flag, and setShowDoorNamesDefault may override it later.
 */
package dk.telsazo.library.model.login;

import com.google.gson.annotations.SerializedName;

public class MobileConfig {

    public enum Mode {
        CLASSIC, LE;
    }

    @SerializedName("scantime")
    private Integer scanTime;
    /**
     * Initializers like this one run in the implicit no-arg constructor that Gson uses, so keys
     * absent from the JSON keep these defaults.
     */
    @SerializedName("scanCycles")
    private Long scanCycles = 1L;
    @SerializedName("bluetoothCycle")
    private Integer bluetoothCycle;
    @SerializedName("postOpenDelay")
    private Long postOpenDelay = -1L;
    @SerializedName("btMode")
    private String btMode;
    @SerializedName("keyReactivate")
    private Integer keyReactivate;
    @SerializedName("mobileMode")
    private String mobileMode;
    /**
     * 5 * 60 * 1000 = 300000; aeDumpLogtime below defaults to 180000 in the same way.
     */
    @SerializedName("greylistPeriod")
    private Integer greylistPeriod = 5 * 60 * 1000;
    @SerializedName("aeDumpLogtime")
    private Integer aeDumpLogtime = 3 * 60 * 1000;
    @SerializedName("leAdvertisingPacketLimit")
    private Integer leAdvertisingPacketLimit;
    @SerializedName("showSignalStrengthIndicator")
    private Boolean showSignalStrengthIndicator;
    @SerializedName("showDoorNames")
    private Boolean showDoorNames = false;
    @SerializedName("showDoorNameConfirmation")
    private Boolean showDoorNameConfirmation;
    @SerializedName("largeDoorSelector")
    private Boolean largeDoorSelector;
    @SerializedName("sendLogsImmediately")
    private Boolean sendLogsImmediately;
    @SerializedName("showAllAccessibleAddresses")
    private Boolean showAllAccessibleAddresses;
    @SerializedName("helpLink")
    private String helpLink;
    @SerializedName("bluetoothTimeout")
    private Integer bluetoothTimeout;
    /**
     * Copied from showDoorNames while the object is built, so it starts false, and the JSON key
     * replaces it afterwards when present.
     */
    @SerializedName("showDoorNamesForce")
    private Boolean showDoorNamesForce = showDoorNames;

    private static MobileConfig instance;
    /**
     * The server's showDoorNames, copied when the config is set; setShowDoorNamesDefault changes it.
     */
    private Boolean showDoorNamesDefault = showDoorNames;

    public static void setInstance(MobileConfig instance) {
        MobileConfig.instance = instance;
        // Boolean.TRUE.equals treats a missing showDoorNames as false, and a null instance just
        // clears the holder.
        if (instance != null) {
            instance.setShowDoorNamesDefault(Boolean.TRUE.equals(instance.showDoorNames));
        }
    }

    public static MobileConfig getInstance() {
        return instance;
    }

    public Integer getGreylistPeriod() {
        return greylistPeriod;
    }

    public Integer getKeyReactivate() {
        return keyReactivate;
    }

    public Boolean isLargeDoorSelector() {
        return largeDoorSelector;
    }

    public Integer getLeAdvertisingPacketLimit() {
        return leAdvertisingPacketLimit;
    }

    public Long getPostOpenDelay() {
        // A negative value, including the -1 default, means unset and yields 2000; larger values
        // are capped, so 5000 gives 3000 while 1500 stays 1500.
        if (postOpenDelay < 0) {
            return 2000L;
        }
        return postOpenDelay > 3000 ? 3000 : postOpenDelay;
    }

    public Long getScanCycles() {
        return scanCycles;
    }

    public Integer getScanTime() {
        return scanTime;
    }

    public Boolean getShowDoorNameConfirmation() {
        return showDoorNameConfirmation;
    }

    public boolean isShowDoorNamesEnabled() {
        // Reads the possibly overridden default rather than showDoorNames, and is still false in
        // continuous mode.
        return Boolean.TRUE.equals(showDoorNamesDefault) && !isContinuousMode();
    }

    public boolean isContinuousMode() {
        // A missing mobileMode counts as continuous, and "continuous" matches in any letter case.
        return mobileMode == null || "CONTINUOUS".equalsIgnoreCase(mobileMode);
    }

    public boolean isSendLogsImmediately() {
        return sendLogsImmediately;
    }

    public boolean isShowAllAccessibleAddresses() {
        return showAllAccessibleAddresses;
    }

    public boolean isShowDoorNames() {
        return showDoorNames && !isContinuousMode();
    }

    public boolean isShowSignalStrengthIndicator() {
        return showSignalStrengthIndicator;
    }

    public Integer getAeDumpLogtime() {
        return aeDumpLogtime;
    }

    public void setBluetoothMode(Mode mode) {
        // Stores the constant's name, such as "LE".
        this.btMode = mode.name();
    }

    public void setShowDoorNamesDefault(boolean showDoorNamesDefault) {
        this.showDoorNamesDefault = showDoorNamesDefault;
    }
}
