/*
 * Parcelable creator used as QuestionRequest.CREATOR. It rebuilds objects through the Parcel
 * constructor and makes typed arrays.
 */
package dk.telsazo.library.rest.request;

import android.os.Parcel;
import android.os.Parcelable;

class QuestionRequestCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return new QuestionRequest(source);
    }

    @Override
    public Object[] newArray(int size) {
        return new QuestionRequest[size];
    }
}
