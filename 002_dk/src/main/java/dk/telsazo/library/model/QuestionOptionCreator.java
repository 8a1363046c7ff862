package dk.telsazo.library.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Builds QuestionOption through its Parcel constructor; newArray returns a null-filled array.
 */
class QuestionOptionCreator implements Parcelable.Creator<QuestionOption> {

    @Override
    public QuestionOption createFromParcel(Parcel source) {
        return new QuestionOption(source);
    }

    @Override
    public QuestionOption[] newArray(int size) {
        return new QuestionOption[size];
    }
}
