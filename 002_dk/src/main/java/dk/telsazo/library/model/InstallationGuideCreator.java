/*
 * Restores InstallationGuide objects from a Parcel via InstallationGuide's Parcel constructor, and
 * allocates InstallationGuide arrays of the requested size for Android parceling.
 */
package dk.telsazo.library.model;

import android.os.Parcel;
import android.os.Parcelable;

class InstallationGuideCreator implements Parcelable.Creator<InstallationGuide> {

    @Override
    public InstallationGuide createFromParcel(Parcel source) {
        return new InstallationGuide(source);
    }

    @Override
    public InstallationGuide[] newArray(int size) {
        return new InstallationGuide[size];
    }
}
