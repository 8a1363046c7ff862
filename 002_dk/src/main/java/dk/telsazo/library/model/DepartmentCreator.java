/*
 * Restores Department objects from a Parcel through Department's Parcel constructor, and creates
 * Department arrays of a given size.
 */
package dk.telsazo.library.model;

import android.os.Parcel;
import android.os.Parcelable;

class DepartmentCreator implements Parcelable.Creator<Department> {

    @Override
    public Department createFromParcel(Parcel source) {
        return new Department(source);
    }

    @Override
    public Department[] newArray(int size) {
        return new Department[size];
    }
}
