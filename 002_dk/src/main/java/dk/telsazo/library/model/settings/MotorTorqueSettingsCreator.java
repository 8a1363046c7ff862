/*
 * Parcel factory behind MotorTorqueSettings.CREATOR; it rebuilds instances through the protected
 * Parcel constructor and allocates typed arrays.
 */
package dk.telsazo.library.model.settings;

import android.os.Parcel;
import android.os.Parcelable;

class MotorTorqueSettingsCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return new MotorTorqueSettings(source);
    }

    @Override
    public Object[] newArray(int size) {
        return new MotorTorqueSettings[size];
    }
}
