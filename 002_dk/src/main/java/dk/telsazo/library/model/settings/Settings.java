/*
 * Gathers the device setting groups, each of which may be null: motor, lock, button, buzzer,
 * torque, timeouts and transmit strength. Gson or the setters fill them. Three validators treat an
 * absent group as valid and defer to the group's isConfigured when it is present. For parcelling,
 * every group is written with writeParcelable and read back with readParcelable in one fixed
 * order. A missing group travels as null, and each class's CREATOR rebuilds the groups that are
 * present.
 */
package dk.telsazo.library.model.settings;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Settings implements Parcelable {

    @SerializedName("motorSettings")
    private MotorSettings motorSettings;

    @SerializedName("lockSettings")
    private LockSettings lockSettings;

    @SerializedName("buttonSettings")
    private ButtonSettings buttonSettings;

    @SerializedName("buzzerSettings")
    private BuzzerSettings buzzerSettings;

    @SerializedName("motorTorqueSettings")
    private MotorTorqueSettings motorTorqueSettings;

    @SerializedName("timeouts")
    private Timeouts timeouts;

    @SerializedName("txSignalStrength")
    private TxSignalStrength txSignalStrength;

    public Settings() {
    }

    public ButtonSettings getButtonSettings() {
        return buttonSettings;
    }

    public void setButtonSettings(ButtonSettings buttonSettings) {
        this.buttonSettings = buttonSettings;
    }

    public BuzzerSettings getBuzzerSettings() {
        return buzzerSettings;
    }

    public void setBuzzerSettings(BuzzerSettings buzzerSettings) {
        this.buzzerSettings = buzzerSettings;
    }

    public LockSettings getLockSettings() {
        return lockSettings;
    }

    public void setLockSettings(LockSettings lockSettings) {
        this.lockSettings = lockSettings;
    }

    public TxSignalStrength getTxSignalStrength() {
        return txSignalStrength;
    }

    public void setTxSignalStrength(TxSignalStrength txSignalStrength) {
        this.txSignalStrength = txSignalStrength;
    }

    public boolean isLockSettingsValid() {
        // Example: null lockSettings gives true, while LATCH with a null direction gives false.
        return lockSettings == null || lockSettings.isConfigured();
    }

    public boolean isBuzzerSettingsValid() {
        // Same rule as the lock check: an absent group is valid, and a present one needs both the
        // active flag and the volume.
        return buzzerSettings == null || buzzerSettings.isConfigured();
    }

    public boolean isTxSignalStrengthValid() {
        // True when the group is absent, or when both the default and the max strength are set.
        return txSignalStrength == null || txSignalStrength.isConfigured();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is motor, lock, button, buzzer, torque, timeouts, then signal strength.
        // The constructor reads in this order, so both lists must change together.
        dest.writeParcelable(this.motorSettings, flags);
        dest.writeParcelable(this.lockSettings, flags);
        dest.writeParcelable(this.buttonSettings, flags);
        dest.writeParcelable(this.buzzerSettings, flags);
        dest.writeParcelable(this.motorTorqueSettings, flags);
        dest.writeParcelable(this.timeouts, flags);
        dest.writeParcelable(this.txSignalStrength, flags);
    }

    protected Settings(Parcel in) {
        this.motorSettings = in.readParcelable(MotorSettings.class.getClassLoader());
        this.lockSettings = in.readParcelable(LockSettings.class.getClassLoader());
        this.buttonSettings = in.readParcelable(ButtonSettings.class.getClassLoader());
        this.buzzerSettings = in.readParcelable(BuzzerSettings.class.getClassLoader());
        this.motorTorqueSettings = in.readParcelable(MotorTorqueSettings.class.getClassLoader());
        // If the parcelled timeouts string fails to parse, TimeoutsCreator returns null and this
        // field stays null.
        this.timeouts = in.readParcelable(Timeouts.class.getClassLoader());
        this.txSignalStrength = in.readParcelable(TxSignalStrength.class.getClassLoader());
    }

    public static final Creator<Settings> CREATOR = new SettingsCreator();
}
