/*
 * Parcelable creator for Customer: it builds each instance through the parcel constructor and
 * allocates typed arrays.
 */
package dk.telsazo.library.model.login;

import android.os.Parcel;
import android.os.Parcelable;

class CustomerCreator implements Parcelable.Creator<Customer> {

    @Override
    public Customer createFromParcel(Parcel source) {
        return new Customer(source);
    }

    @Override
    public Customer[] newArray(int size) {
        return new Customer[size];
    }
}
