/*
 * Parcel factory behind LockSettings.CREATOR; it rebuilds instances through the protected Parcel
 * constructor and creates typed arrays.
 */
package dk.telsazo.library.model.settings;

import android.os.Parcel;
import android.os.Parcelable;

class LockSettingsCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return new LockSettings(source);
    }

    @Override
    public Object[] newArray(int size) {
        return new LockSettings[size];
    }
}
