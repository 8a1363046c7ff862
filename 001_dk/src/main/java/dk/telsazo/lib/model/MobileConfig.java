/*
 * Mobile app settings from the login reply, read by Gson. The timing fields are boxed Longs, so
 * missing keys stay null, except postOpenDelay and scanCycles, which start at -1 and 1 and keep
 * those values when the key is absent. getPostOpenDelay is the only getter that changes the stored
 * value before returning it.
 */
package dk.telsazo.lib.model;

import com.google.gson.annotations.SerializedName;

public class MobileConfig {

	/**
	 * Possible values are between 0 and 3000
	 */
	private static final long DOOR_OPENED_DELAY_MAX = 3000;
	/**
	 * Used only for negative values; values above the maximum are cut to the maximum instead.
	 */
	private static final long DOOR_OPENED_DELAY_DEFAULT = 2000;
	private static final long DOOR_OPENED_DELAY_MIN = 0;

    @SerializedName("aeDumpLogtime")
    private Long frequencySendingLogsMS;
    @SerializedName("bluetoothCycle")
    private Long delayBetweenScansMS;
    @SerializedName("bluetoothTimeout")
    private Long bluetoothTimeoutMS;
    @SerializedName("keyReactivate")
    private Long keyReactivateMS;
    @SerializedName("scantime")
    private Long scanTimeMS;
    /**
     * -1 lies below the minimum, so a reply without postOpenDelay gives the 2000 ms default.
     */
    @SerializedName("postOpenDelay")
    private Long postOpenDelayMS = -1l;
    @SerializedName("mobileMode")
    private MobileMode mobileMode;
    @SerializedName("scanCycles")
    private Long scanCycles = 1l;
    /**
     * Primitive, so a missing key reads as false.
     */
    @SerializedName("changePasswordAllowed")
    private boolean changePasswordAllowed;
    @SerializedName("helpLink")
    private String mHelpLink;

    public Long getFrequencySendingLogs() {
        return frequencySendingLogsMS;
    }

    public Long getDelayBetweenScans() {
        return delayBetweenScansMS;
    }

    public Long getBluetoothTimeout() {
        return bluetoothTimeoutMS;
    }

    public Long getKeyReactivate() {
        return keyReactivateMS;
    }

    public Long getScanTime() {
        return scanTimeMS;
    }

	/**
	 * Handles hardcoded limits here, if postOpenDelayMS is less than DOOR_OPENED_DELAY_MIN
	 * return DOOR_OPENED_DELAY_DEFAULT (2000ms) and if it is greater than DOOR_OPENED_DELAY_MAX
	 * return DOOR_OPENED_DELAY_MAX (3000ms)
	 */
    public Long getPostOpenDelay() {
		// E.g. -1 gives 2000, 2500 gives 2500 and 4000 gives 3000, while 0 and 3000 are returned
		// unchanged.
		if (postOpenDelayMS < DOOR_OPENED_DELAY_MIN)
		{
			return DOOR_OPENED_DELAY_DEFAULT;
		}
		if (postOpenDelayMS > DOOR_OPENED_DELAY_MAX)
		{
			return DOOR_OPENED_DELAY_MAX;
		}
        return postOpenDelayMS;
    }

    public MobileMode getMobileMode() {
        return mobileMode;
    }

    public Long getScanCycles() {
        return scanCycles;
    }

    public boolean isChangePasswordAllowed() {
        return changePasswordAllowed;
    }

    public String getHelpLink() {
        return mHelpLink;
    }
}
