/*
 * Restores InstallJobAddress objects from a Parcel via their Parcel constructor, and allocates
 * InstallJobAddress arrays of the requested length for the parceling framework.
 */
package dk.telsazo.library.model;

import android.os.Parcel;
import android.os.Parcelable;

class InstallJobAddressCreator implements Parcelable.Creator<InstallJobAddress> {

    @Override
    public InstallJobAddress createFromParcel(Parcel source) {
        return new InstallJobAddress(source);
    }

    @Override
    public InstallJobAddress[] newArray(int size) {
        return new InstallJobAddress[size];
    }
}
