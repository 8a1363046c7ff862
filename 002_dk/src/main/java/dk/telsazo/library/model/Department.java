/*
 * Department id and name, filled from JSON and carried between Android components as a Parcelable.
 */
package dk.telsazo.library.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Department implements Parcelable {
    @SerializedName("id") private Long departmentId;
    @SerializedName("name") private String name;

    public Department() {}

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The id goes through writeValue, so a null id survives the round trip; the order must
        // match the Parcel constructor.
        parcel.writeValue(departmentId);
        parcel.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected Department(Parcel parcel) {
        departmentId = (Long) parcel.readValue(Long.class.getClassLoader());
        name = parcel.readString();
    }

    public static final Parcelable.Creator<Department> CREATOR = new DepartmentCreator();
}
