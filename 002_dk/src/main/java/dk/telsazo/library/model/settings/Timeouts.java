/*
 * Adds Parcel support to Timeouts2. The whole object is sent as the single string that serialize
 * returns and rebuilt with the Timeouts2 String constructor, which can throw ProtocolException2.
 */
package dk.telsazo.library.model.settings;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.ProtocolException2;
import unnamed.Timeouts2;

public class Timeouts extends Timeouts2 implements Parcelable {

    static final String TAG = "Timeouts";

    public Timeouts() {
        super(false);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(serialize());
    }

    protected Timeouts(Parcel in) throws ProtocolException2 {
        super(in.readString());
    }

    public static final Parcelable.Creator<Timeouts> CREATOR = new TimeoutsCreator();

}
