/*
 * Parcelable creator for RestError: it rebuilds one instance from a parcel through the Parcel
 * constructor and allocates typed arrays.
 */
package dk.telsazo.library.exception;

import android.os.Parcel;
import android.os.Parcelable;

class RestErrorCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel parcel) {
        return new RestError(parcel);
    }

    @Override
    public Object[] newArray(int i) {
        return new RestError[i];
    }
}
