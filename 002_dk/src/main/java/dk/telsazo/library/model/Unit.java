/*
 * Describes a Bluetooth unit as the backend reports it: address, software version, settings,
 * transmit-power configuration, type, product and battery level. It parses from JSON through Gson
 * and travels between Android components as a Parcelable, with writeToParcel and the Parcel
 * constructor handling the same ten fields in the same order. Helper getters turn the version
 * string into a number and the stored signal-strength string into an Integer.
 */
package dk.telsazo.library.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import dk.telsazo.library.model.settings.Settings;
import dk.telsazo.library.model.settings.TxSignalStrengthConfig;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class Unit implements Parcelable {
    @SerializedName("id")
    private Long id;
    @SerializedName("bluetoothAddress")
    private String bluetoothAddress;
    @SerializedName("softwareVersion")
    private String softwareVersion;
    @SerializedName("unitSettings")
    private Settings unitSettings;
    @SerializedName("txSignalStrengthConfig")
    private TxSignalStrengthConfig txSignalStrengthConfig;
    @SerializedName("signalStrength")
    private String signalStrength;
    /**
     * Null until set; writeToParcel stores a null type as -1.
     */
    @SerializedName("type")
    private UnitType type = null;
    @SerializedName("firmwareUpdateAvailable")
    private boolean firmwareUpdateAvailable;
    @SerializedName("product")
    private Product product;
    @SerializedName("batteryStatus")
    private Integer batteryStatus;

    public void setBluetoothAddress(String bluetoothAddress) {
        this.bluetoothAddress = bluetoothAddress;
    }

    public String getBluetoothAddress() {
        return bluetoothAddress;
    }

    public Long getId() {
        return id;
    }

    public int getVersionCode() {
        // An empty or null version returns -1.
        if (TextUtils.isEmpty(softwareVersion)) return -1;
        // A single part is returned as is, and two parts become major*100+minor, so "7" gives 7
        // and "1.5" gives 105. Three or more parts give -1, and a non-numeric part makes parseInt
        // throw NumberFormatException.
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

    public Product getProduct() {
        return product;
    }

    public String getSoftwareVersion() {
        return softwareVersion;
    }

    /**
     * The signal strength in percent as the server reports it; null when unknown.
     */
    public Integer getSignalStrength() {
        // Parsed on every call; a non-numeric string makes Integer.valueOf throw
        // NumberFormatException.
        return signalStrength == null ? null : Integer.valueOf(signalStrength);
    }

    /**
     * Returns null when no transmit configuration was received; otherwise it returns the
     * configuration's LE values.
     */
    public List<Long> getTxSignalStrengthValues() {
        if (txSignalStrengthConfig != null) {
            return txSignalStrengthConfig.getLeValues();
        }
        return null;
    }

    public TxSignalStrengthConfig getTxSignalStrengthConfig() {
        return txSignalStrengthConfig;
    }

    public UnitType getType() {
        return type;
    }

    public Settings getUnitSettings() {
        return unitSettings;
    }

    /**
     * Treats both a missing id and 0 as having no id.
     */
    public boolean hasId() {
        return id != null && id != 0;
    }

    public boolean isFirmwareUpdateAvailable() {
        return firmwareUpdateAvailable;
    }

    public enum UnitType {
        @SerializedName("MOTORLOCK_V2_BLE")
        MOTORLOCK_V2_BLE,
        @SerializedName("KEYBOX_PRIVATE_BLE")
        KEYBOX_PRIVATE_BLE,
        @SerializedName("PUBLIC")
        PUBLIC,
        @SerializedName("PUBLIC_MAX_POWER")
        PUBLIC_MAX_POWER,
        @SerializedName("KEYBOX_MOTORIZED_V2")
        KEYBOX_MOTORIZED_V2,
        /**
         * OTHER has no SerializedName, so Gson matches it by its constant name.
         */
        OTHER
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeString(bluetoothAddress);
        dest.writeString(softwareVersion);
        dest.writeParcelable(unitSettings, flags);
        dest.writeParcelable(txSignalStrengthConfig, flags);
        // The type is stored by its ordinal, with -1 for null, so reordering or inserting UnitType
        // constants changes how parcelled values map back.
        dest.writeInt(type == null ? -1 : type.ordinal());
        dest.writeString(signalStrength);
        dest.writeByte(this.firmwareUpdateAvailable ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.product, flags);
        dest.writeValue(batteryStatus);
    }

    public void setUnitSettings(Settings unitSettings) {
        this.unitSettings = unitSettings;
    }

    public Unit() {
    }

    protected Unit(Parcel in) {
        id = (Long) in.readValue(Long.class.getClassLoader());
        bluetoothAddress = in.readString();
        softwareVersion = in.readString();
        unitSettings = in.readParcelable(Settings.class.getClassLoader());
        txSignalStrengthConfig = in.readParcelable(TxSignalStrengthConfig.class.getClassLoader());
        int tmpType = in.readInt();
        // Indexes values() with the stored ordinal, and -1 restores null.
        this.type = tmpType == -1 ? null : UnitType.values()[tmpType];
        signalStrength = in.readString();
        this.firmwareUpdateAvailable = in.readByte() != 0;
        this.product = in.readParcelable(Product.class.getClassLoader());
        batteryStatus = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public static final Creator<Unit> CREATOR = new UnitCreator();

    public Integer getBatteryStatus() {
        return batteryStatus;
    }
}
