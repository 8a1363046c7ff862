/*
 * Recreates Answer objects from a Parcel via Answer's Parcel constructor, and sizes Answer arrays
 * on request.
 */
package dk.telsazo.library.model;

import android.os.Parcel;
import android.os.Parcelable;

class AnswerCreator implements Parcelable.Creator<Answer> {

    @Override
    public Answer createFromParcel(Parcel source) {
        return new Answer(source);
    }

    @Override
    public Answer[] newArray(int size) {
        return new Answer[size];
    }
}
