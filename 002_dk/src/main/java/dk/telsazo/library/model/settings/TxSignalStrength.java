/*
 * Transmit strength pair of defaultStrength and maxStrength, filled by Gson or by setters.
 * isConfigured needs both values, and Settings uses it to validate this group.
 */
package dk.telsazo.library.model.settings;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class TxSignalStrength implements Parcelable {

    @SerializedName("defaultStrength")
    private Long defaultStrength;

    @SerializedName("maxStrength")
    private Long maxStrength;

    public TxSignalStrength() {
    }

    public Long getDefaultStrength() {
        return defaultStrength;
    }

    public void setDefaultStrength(Long defaultStrength) {
        this.defaultStrength = defaultStrength;
    }

    public Long getMaxStrength() {
        return maxStrength;
    }

    public void setMaxStrength(Long maxStrength) {
        this.maxStrength = maxStrength;
    }

    public boolean isConfigured() {
        // Example: a default of 4 with a null max gives false; once both are set, it gives true.
        return defaultStrength != null && maxStrength != null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the default first and then the max, each with a writeValue tag so either may be
        // null. The constructor reads them in the same order.
        dest.writeValue(this.defaultStrength);
        dest.writeValue(this.maxStrength);
    }

    protected TxSignalStrength(Parcel in) {
        // The casts to Long assume the writer sent Long values or null.
        this.defaultStrength = (Long) in.readValue(Long.class.getClassLoader());
        this.maxStrength = (Long) in.readValue(Long.class.getClassLoader());
    }

    public static final Creator<TxSignalStrength> CREATOR = new TxSignalStrengthCreator();
}
