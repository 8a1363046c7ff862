package dk.telsazo.library.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Builds Tenant through its Parcel constructor; newArray returns a null-filled array.
 */
class TenantCreator implements Parcelable.Creator<Tenant> {

    @Override
    public Tenant createFromParcel(Parcel source) {
        return new Tenant(source);
    }

    @Override
    public Tenant[] newArray(int size) {
        return new Tenant[size];
    }
}
