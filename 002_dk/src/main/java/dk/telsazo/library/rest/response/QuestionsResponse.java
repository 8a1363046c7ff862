/*
 * Holds a list of Question objects received as JSON, and it can be passed as a Parcelable. The
 * list is final and created empty.
 */
package dk.telsazo.library.rest.response;

import android.os.Parcel;
import android.os.Parcelable;

import dk.telsazo.library.model.Question;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class QuestionsResponse implements Parcelable {

    @SerializedName("questions")
    private final List<Question> questions = new ArrayList<>();

    /**
     * readList appends into the existing final list instead of replacing it.
     */
    public QuestionsResponse(Parcel in) {
        in.readList(questions, Question.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(questions);
    }

    public static final Parcelable.Creator<QuestionsResponse> CREATOR = new QuestionsResponseCreator();

}
