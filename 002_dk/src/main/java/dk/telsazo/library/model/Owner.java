/*
 * Owner record with an id, a Customer and a name, read from JSON and passed between Android
 * components as a Parcelable.
 */
package dk.telsazo.library.model;

import android.os.Parcel;
import android.os.Parcelable;

import dk.telsazo.library.model.login.Customer;

import com.google.gson.annotations.SerializedName;

public class Owner implements Parcelable {
    @SerializedName("id") private Long ownerId;
    @SerializedName("customer") private Customer customer;
    @SerializedName("name") private String name;

    public Owner() {}

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeValue(ownerId);
        // The Customer is nested with writeParcelable and read back in the constructor with
        // Customer's class loader; a null customer comes back as null.
        parcel.writeParcelable(customer, i);
        parcel.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected Owner(Parcel parcel) {
        ownerId = (Long) parcel.readValue(Long.class.getClassLoader());
        customer = parcel.readParcelable(Customer.class.getClassLoader());
        name = parcel.readString();
    }

    public static final Parcelable.Creator<Owner> CREATOR = new OwnerCreator();
}
