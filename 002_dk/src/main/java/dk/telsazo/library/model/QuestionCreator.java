package dk.telsazo.library.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Builds Question through its Parcel constructor; newArray returns a null-filled array.
 */
class QuestionCreator implements Parcelable.Creator<Question> {

    @Override
    public Question createFromParcel(Parcel source) {
        return new Question(source);
    }

    @Override
    public Question[] newArray(int size) {
        return new Question[size];
    }
}
