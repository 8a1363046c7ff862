/*
 * Sends answers, a status and a Bluetooth address as JSON. It can also be passed between Android
 * components as a Parcelable.
 */
package dk.telsazo.library.rest.request;

import android.os.Parcel;
import android.os.Parcelable;

import dk.telsazo.library.model.Answer;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class QuestionRequest implements Parcelable {

    @SerializedName("answers")
    private List<Answer> answers = new ArrayList<>();
    @SerializedName("status")
    private String status;
    @SerializedName("bluetoothAddress")
    private String bluetoothAddress;


    /**
     * Reads status, then answers, then address, the same order writeToParcel writes them. Any
     * other order would read values from the wrong positions. The answers list already exists from
     * its initializer, so readList appends into it.
     */
    public QuestionRequest(Parcel in) {

        status = in.readString();
        in.readList(answers, Answer.class.getClassLoader());
        bluetoothAddress = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(status);
        dest.writeList(answers);
        dest.writeString(bluetoothAddress);
    }

    public static final Parcelable.Creator<QuestionRequest> CREATOR = new QuestionRequestCreator();

}
