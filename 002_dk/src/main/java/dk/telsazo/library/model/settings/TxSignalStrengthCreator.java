/*
 * Parcel factory behind TxSignalStrength.CREATOR; it rebuilds instances through the protected
 * Parcel constructor and allocates typed arrays.
 */
package dk.telsazo.library.model.settings;

import android.os.Parcel;
import android.os.Parcelable;

class TxSignalStrengthCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return new TxSignalStrength(source);
    }

    @Override
    public Object[] newArray(int size) {
        return new TxSignalStrength[size];
    }
}
