/*
 * One answer to a Question: the chosen QuestionOption and a value string, carried as a Parcelable.
 */
package dk.telsazo.library.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Answer implements Parcelable {
    @SerializedName("question") private Question question;
    @SerializedName("option") private QuestionOption option;
    @SerializedName("value") private String value;

    public Answer(Parcel parcel) {
        this.question = parcel.readParcelable(Question.class.getClassLoader());
        this.option = parcel.readParcelable(QuestionOption.class.getClassLoader());
        this.value = parcel.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Writes question, option and value in the order the Parcel constructor reads them back;
        // both nested objects are written with flag 0 rather than the incoming flags.
        parcel.writeParcelable(question, 0);
        parcel.writeParcelable(option, 0);
        parcel.writeString(value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Answer> CREATOR = new AnswerCreator();
}
