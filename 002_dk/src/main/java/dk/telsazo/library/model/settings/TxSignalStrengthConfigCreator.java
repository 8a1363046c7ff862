/*
 * Parcel factory behind TxSignalStrengthConfig.CREATOR; it rebuilds instances through the
 * protected Parcel constructor and allocates typed arrays.
 */
package dk.telsazo.library.model.settings;

import android.os.Parcel;
import android.os.Parcelable;

class TxSignalStrengthConfigCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return new TxSignalStrengthConfig(source);
    }

    @Override
    public Object[] newArray(int size) {
        return new TxSignalStrengthConfig[size];
    }
}
