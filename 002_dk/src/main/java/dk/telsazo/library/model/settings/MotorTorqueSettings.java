/*
 * Wraps a single torquePercentage value. Gson maps it, and it is parcelled with writeValue and
 * readValue so that a null value stays null.
 */
package dk.telsazo.library.model.settings;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class MotorTorqueSettings implements Parcelable {

    @SerializedName("torquePercentage")
    private Long torquePercentage;

    public MotorTorqueSettings() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags the Long, so the reader can tell null apart from a number.
        dest.writeValue(this.torquePercentage);
    }

    protected MotorTorqueSettings(Parcel in) {
        this.torquePercentage = (Long) in.readValue(Long.class.getClassLoader());
    }

    public static final Creator<MotorTorqueSettings> CREATOR = new MotorTorqueSettingsCreator();
}
