/*
 * Question with an id, text, a free-text flag and its selectable options, parcelled field by
 * field.
 */
package dk.telsazo.library.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class Question implements Parcelable {
    @SerializedName("id") private Long questionId;
    @SerializedName("text") private String text;
    @SerializedName("freeText") private boolean freeText;
    /**
     * Starts empty, but the Parcel constructor replaces it with whatever was written, which is
     * null if the written list was null.
     */
    @SerializedName("options") private List<QuestionOption> options = new ArrayList<>();

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeValue(questionId);
        parcel.writeString(text);
        // The flag travels as byte 1 or 0, and the constructor treats any nonzero byte as true.
        parcel.writeByte(freeText ? (byte) 1 : (byte) 0);
        parcel.writeTypedList(options);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected Question(Parcel parcel) {
        questionId = (Long) parcel.readValue(Long.class.getClassLoader());
        text = parcel.readString();
        freeText = parcel.readByte() != 0;
        options = parcel.createTypedArrayList(QuestionOption.CREATOR);
    }

    public static final Parcelable.Creator<Question> CREATOR = new QuestionCreator();
}
