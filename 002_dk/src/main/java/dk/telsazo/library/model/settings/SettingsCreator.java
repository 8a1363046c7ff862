/*
 * Parcel factory behind Settings.CREATOR; the protected constructor it calls rebuilds each nested
 * group.
 */
package dk.telsazo.library.model.settings;

import android.os.Parcel;
import android.os.Parcelable;

class SettingsCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return new Settings(source);
    }

    @Override
    public Object[] newArray(int size) {
        return new Settings[size];
    }
}
