/*
 * Parcel factory behind ButtonSettings.CREATOR; it rebuilds single objects and allocates typed
 * arrays.
 */
package dk.telsazo.library.model.settings;

import android.os.Parcel;
import android.os.Parcelable;

class ButtonSettingsCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return new ButtonSettings(source);
    }

    @Override
    public Object[] newArray(int size) {
        return new ButtonSettings[size];
    }
}
