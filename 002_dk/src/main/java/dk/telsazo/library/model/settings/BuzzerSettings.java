/*
 * Buzzer configuration that Gson maps from buzzerActive and buzzerVolume, parcelable through
 * CREATOR. isConfigured reports whether both values are present.
 */
package dk.telsazo.library.model.settings;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class BuzzerSettings implements Parcelable {

    @SerializedName("buzzerActive")
    private BuzzerActiveType buzzerActive;

    @SerializedName("buzzerVolume")
    private Long buzzerVolume;

    public BuzzerSettings() {
    }

    public Long getBuzzerVolume() {
        return buzzerVolume;
    }

    public void setBuzzerVolume(Long buzzerVolume) {
        this.buzzerVolume = buzzerVolume;
    }

    public boolean isConfigured() {
        // True only when both fields are set; Settings.isBuzzerSettingsValid relies on this.
        return buzzerActive != null && buzzerVolume != null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes -1 for a null enum and the ordinal otherwise; for example, ENABLED is written as
        // 1.
        dest.writeInt(this.buzzerActive == null ? -1 : this.buzzerActive.ordinal());
        dest.writeValue(this.buzzerVolume);
    }

    protected BuzzerSettings(Parcel in) {
        int tmpBuzzerActive = in.readInt();
        // Reverses the ordinal encoding: -1 gives null, and 1 gives values()[1], which is ENABLED.
        this.buzzerActive = tmpBuzzerActive == -1 ? null : BuzzerActiveType.values()[tmpBuzzerActive];
        this.buzzerVolume = (Long) in.readValue(Long.class.getClassLoader());
    }

    public static final Creator<BuzzerSettings> CREATOR = new BuzzerSettingsCreator();
}
