/*
 * Install job with its department, owner, name, description, status and list of InstallJobAddress
 * entries, read from JSON and passed between Android components as a Parcelable. The nested
 * Department and Owner are written with writeParcelable and the address list with writeTypedList.
 * Each is rebuilt by its own class's creator.
 */
package dk.telsazo.library.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class InstallJob implements Parcelable {
    @SerializedName("id") private Long installJobId;
    @SerializedName("department") private Department department;
    @SerializedName("owner") private Owner owner;
    @SerializedName("name") private String name;
    @SerializedName("description") private String description;
    @SerializedName("status") private String status;
    @SerializedName("addresses") private List<InstallJobAddress> addresses;

    public InstallJob() {}

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Field order here must match the Parcel constructor exactly, because a parcel carries no
        // field names; swapping two string writes would silently swap, for example, the name and
        // the description.
        parcel.writeValue(installJobId);
        parcel.writeParcelable(department, i);
        parcel.writeParcelable(owner, i);
        parcel.writeString(name);
        parcel.writeString(description);
        parcel.writeString(status);
        parcel.writeTypedList(addresses);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected InstallJob(Parcel parcel) {
        installJobId = (Long) parcel.readValue(Long.class.getClassLoader());
        department = parcel.readParcelable(Department.class.getClassLoader());
        owner = parcel.readParcelable(Owner.class.getClassLoader());
        name = parcel.readString();
        description = parcel.readString();
        status = parcel.readString();
        addresses = parcel.createTypedArrayList(InstallJobAddress.CREATOR);
    }

    public static final Parcelable.Creator<InstallJob> CREATOR = new InstallJobCreator();
}
