/*
 * Models a customer identified by its id, filled by Gson and passed between Android components as
 * a Parcelable. Equality and the hash use only the id. Parceling writes the id, the type ordinal
 * and the name in the order that the Parcel constructor reads them back, and CustomerCreator
 * rebuilds instances.
 */
package dk.telsazo.library.model.login;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Customer implements Parcelable {

    /**
     * Shared sentinel with id -1 and no type or name.
     */
    public static final Customer UNKNOWN = new Customer(-1L);

    @SerializedName("id")
    private Long customerId;
    @SerializedName("type")
    private Type customerType;
    @SerializedName("name")
    private String name;

    public Customer() {
    }

    public Long getCustomerId() {
        return customerId;
    }

    public Type getCustomerType() {
        return customerType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || Customer.class != o.getClass()) {
            return false;
        }

        Customer customer = (Customer) o;

        // Two customers are equal when both ids are null or both ids are equal; type and name are
        // ignored.
        return !(customerId != null ? !customerId.equals(customer.customerId) : customer.customerId != null);

    }

    @Override
    public int hashCode() {
        return customerId != null ? customerId.hashCode() : 0;
    }

    @Override
    public String toString() {
        try {
            // Cuts the name before its last "(", so "Main Street (42)" gives "Main Street " with
            // the trailing space kept. Without "(", the index is -1, substring throws and the full
            // name is returned. A null name also lands in the catch and returns null.
            int end = name.lastIndexOf("(");
            return name.substring(0, end);
        } catch (Exception e) {
            return name;
        }
    }

    public Customer(long customerId) {
        this.customerId = customerId;
    }

    public void setName(String name) {
        this.name = name;
    }

    protected Customer(Parcel in) {
        customerId = (Long) in.readValue(Long.class.getClassLoader());
        int tmpCustomerType = in.readInt();
        // A value of -1 marks a null type, and any other value is an ordinal, so reordering the
        // Type constants changes what a parcel maps to.
        this.customerType = tmpCustomerType == -1 ? null : Type.values()[tmpCustomerType];
        this.name = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(customerId);
        dest.writeInt(customerType == null ? -1 : customerType.ordinal());
        dest.writeString(this.name);
    }

    public static final Creator<Customer> CREATOR = new CustomerCreator();

    public enum Type {
        @SerializedName("PRIVATE")
        PRIVATE,
        @SerializedName("APARTMENT_BLOCKS")
        APARTMENT_BLOCKS,
        @SerializedName("GOVERNANCE")
        GOVERNANCE,
        @SerializedName("B2B")
        B2B,
        @SerializedName("TEST")
        TEST,
        @SerializedName("DELETED")
        DELETED
    }

}
