/*
 * Selectable option of a question, with an id and text, read from JSON and carried as a
 * Parcelable. Question rebuilds its option list from these through CREATOR.
 */
package dk.telsazo.library.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class QuestionOption implements Parcelable {
    @SerializedName("id") private Long questionOptionId;
    @SerializedName("text") private String text;

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Written in the order the Parcel constructor reads; a null id survives because it goes
        // through writeValue.
        parcel.writeValue(questionOptionId);
        parcel.writeString(text);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected QuestionOption(Parcel parcel) {
        questionOptionId = (Long) parcel.readValue(Long.class.getClassLoader());
        text = parcel.readString();
    }

    public static final Parcelable.Creator<QuestionOption> CREATOR = new QuestionOptionCreator();
}
