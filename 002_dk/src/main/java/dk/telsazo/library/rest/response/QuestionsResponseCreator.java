/*
 * Parcelable creator for QuestionsResponse. It builds an object from a Parcel through the Parcel
 * constructor and makes typed arrays of the given size.
 */
package dk.telsazo.library.rest.response;

import android.os.Parcel;
import android.os.Parcelable;

class QuestionsResponseCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return new QuestionsResponse(source);
    }

    @Override
    public Object[] newArray(int size) {
        return new QuestionsResponse[size];
    }
}
