/*
 * Button configuration that Gson maps from buttonActive and buttonLockDelay, and that Android can
 * pass through a Parcel. writeToParcel and the Parcel constructor must handle the fields in the
 * same order, with the delay first.
 */
package dk.telsazo.library.model.settings;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ButtonSettings implements Parcelable {

    @SerializedName("buttonActive")
    private ButtonActiveType buttonActive;

    @SerializedName("buttonLockDelay")
    private Long buttonLockDelay;

    public ButtonSettings() {
    }

    public ButtonActiveType getButtonActive() {
        return buttonActive;
    }

    public void setButtonActive(ButtonActiveType buttonActive) {
        this.buttonActive = buttonActive;
    }

    protected ButtonSettings(Parcel in) {
        // A leading byte of 0 marks a null delay, and no long follows; any other byte means a long
        // comes next.
        if (in.readByte() == 0) {
            buttonLockDelay = null;
        } else {
            buttonLockDelay = in.readLong();
        }
        // Read after the delay to match the write order; any mismatch misaligns the stream.
        buttonActive = (ButtonActiveType) in.readValue(ButtonActiveType.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (buttonLockDelay == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(buttonLockDelay);
        }
        dest.writeValue(buttonActive);
    }

    public static final Creator<ButtonSettings> CREATOR = new ButtonSettingsCreator();
}
