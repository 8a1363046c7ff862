/*
 * One address within an install job: the job, the main Address, linked addresses, a type and a
 * status, read from JSON and carried as a Parcelable. The job and the address are parcelled as
 * nested Parcelables, and the linked addresses go through Address.CREATOR. The constructor reads
 * everything back in write order.
 */
package dk.telsazo.library.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class InstallJobAddress implements Parcelable {
    @SerializedName("id") private Long installJobAddressId;
    @SerializedName("job") private InstallJob installJob;
    @SerializedName("address") private Address address;
    @SerializedName("linkedAddresses") private List<Address> linkedAddresses;
    @SerializedName("type") private String type;
    @SerializedName("status") private String status;

    public InstallJobAddress() {}

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeValue(installJobAddressId);
        parcel.writeParcelable(installJob, i);
        parcel.writeParcelable(address, i);
        // A null list comes back as null, and an empty list comes back as an empty ArrayList.
        parcel.writeTypedList(linkedAddresses);
        parcel.writeString(type);
        parcel.writeString(status);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected InstallJobAddress(Parcel parcel) {
        installJobAddressId = (Long) parcel.readValue(Long.class.getClassLoader());
        installJob = parcel.readParcelable(InstallJob.class.getClassLoader());
        address = parcel.readParcelable(Address.class.getClassLoader());
        linkedAddresses = parcel.createTypedArrayList(Address.CREATOR);
        type = parcel.readString();
        status = parcel.readString();
    }

    public static final Parcelable.Creator<InstallJobAddress> CREATOR = new InstallJobAddressCreator();
}
