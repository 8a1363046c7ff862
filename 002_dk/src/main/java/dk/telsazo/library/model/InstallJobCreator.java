/*
 * Rebuilds InstallJob objects from a Parcel through InstallJob's Parcel constructor, and creates
 * InstallJob arrays of a given size.
 */
package dk.telsazo.library.model;

import android.os.Parcel;
import android.os.Parcelable;

class InstallJobCreator implements Parcelable.Creator<InstallJob> {

    @Override
    public InstallJob createFromParcel(Parcel source) {
        return new InstallJob(source);
    }

    @Override
    public InstallJob[] newArray(int size) {
        return new InstallJob[size];
    }
}
