/*
 * Builds Address objects from a Parcel through Address's Parcel constructor, and allocates Address
 * arrays of the requested size.
 */
package dk.telsazo.library.model;

import android.os.Parcel;
import android.os.Parcelable;

class AddressCreator implements Parcelable.Creator<Address> {

    @Override
    public Address createFromParcel(Parcel source) {
        return new Address(source);
    }

    @Override
    public Address[] newArray(int size) {
        return new Address[size];
    }
}
