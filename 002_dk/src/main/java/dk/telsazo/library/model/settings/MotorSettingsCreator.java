/*
 * Parcel factory behind MotorSettings.CREATOR; it rebuilds instances through the protected Parcel
 * constructor and allocates typed arrays.
 */
package dk.telsazo.library.model.settings;

import android.os.Parcel;
import android.os.Parcelable;

class MotorSettingsCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return new MotorSettings(source);
    }

    @Override
    public Object[] newArray(int size) {
        return new MotorSettings[size];
    }
}
