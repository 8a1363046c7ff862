/*
 * Rebuilds Unit objects from a Parcel through Unit's Parcel constructor, and allocates Unit arrays
 * of the requested size.
 */
package dk.telsazo.library.model;

import android.os.Parcel;
import android.os.Parcelable;

class UnitCreator implements Parcelable.Creator<Unit> {

    @Override
    public Unit createFromParcel(Parcel source) {
        return new Unit(source);
    }

    @Override
    public Unit[] newArray(int size) {
        return new Unit[size];
    }
}
