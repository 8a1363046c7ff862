package dk.telsazo.library.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Builds Owner through its Parcel constructor; newArray returns a null-filled array.
 */
class OwnerCreator implements Parcelable.Creator<Owner> {

    @Override
    public Owner createFromParcel(Parcel source) {
        return new Owner(source);
    }

    @Override
    public Owner[] newArray(int size) {
        return new Owner[size];
    }
}
