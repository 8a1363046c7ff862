/*
 * Parcel factory behind BuzzerSettings.CREATOR; it builds instances through the protected Parcel
 * constructor and allocates typed arrays.
 */
package dk.telsazo.library.model.settings;

import android.os.Parcel;
import android.os.Parcelable;

class BuzzerSettingsCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return new BuzzerSettings(source);
    }

    @Override
    public Object[] newArray(int size) {
        return new BuzzerSettings[size];
    }
}
