/*
 * Represents a tenant with an id, address and name, read from JSON and passed between Android
 * components as a Parcelable.
 */
package dk.telsazo.library.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Represents Tenant object on backend.
 */
public class Tenant implements Parcelable {

    @SerializedName("id")
    private Long id;

    @SerializedName("address")
    private Address address;

    @SerializedName("name")
    private String name;

    public String getName() {
        return name;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order of id, address and name must match the read order in the Parcel
        // constructor, because Parcel fields are read back by position.
        dest.writeValue(id);
        dest.writeParcelable(address, flags);
        dest.writeString(name);
    }

    public Tenant() {
    }

    protected Tenant(Parcel in) {
        // readValue restores the boxed id, including a null.
        id = (Long) in.readValue(Long.class.getClassLoader());
        address = in.readParcelable(Address.class.getClassLoader());
        name = in.readString();
    }

    public static final Creator<Tenant> CREATOR = new TenantCreator();
}
