/*
 * Parcel factory for Timeouts. It catches the checked exception that its constructor can throw.
 */
package dk.telsazo.library.model.settings;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.ProtocolException2;

class TimeoutsCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        Timeouts timeouts = null;
        try {
            // A caller such as the readParcelable call in Settings then receives a null group.
            timeouts = new Timeouts(source);
        } catch (ProtocolException2 e) {
            // Unparseable timeouts are returned as null
        }
        return timeouts;
    }

    @Override
    public Object[] newArray(int size) {
        return new Timeouts[size];
    }
}
