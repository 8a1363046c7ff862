/*
 * Address record read from JSON by the given field names and passed between Android components as
 * a Parcelable. Identity rests on addressId alone: equals and hashCode ignore every other field,
 * so two copies with the same id match even if their names or units differ. writeToParcel and the
 * Parcel constructor must keep the same field order. The address type travels as its enum ordinal,
 * or -1 for none.
 */
package dk.telsazo.library.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class Address implements Parcelable {
    public enum AddressType {
        APPBLOCK,
        GATE,
        ELEVATOR,
        PRIVATE,
        DELETED
    }
    /**
     * Boxed, so a missing id stays null; the parcel code writes it with writeValue, which accepts
     * null.
     */
    @SerializedName("id") private Long addressId;
    @SerializedName("country") private String country;
    @SerializedName("city") private String city;
    @SerializedName("street") private String street;
    @SerializedName("designation") private String designation;
    @SerializedName("houseNumber") private String houseNumber;
    @SerializedName("unit") private Unit unit;
    @SerializedName("name") private String name;
    @SerializedName("shortName") private String shortName;
    @SerializedName("tenants") private List<Tenant> tenants;
    @SerializedName("type") private AddressType addressType;



    public Address() {}

    public Long getAddressId() {
        return addressId;
    }

    public String getName() {
        return name;
    }

    public String getShortName() {
        return shortName;
    }

    public List<Tenant> getTenants() {
        return tenants;
    }

    public AddressType getAddressType() {
        return addressType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Exact class check, so an instance of a subclass never equals an Address.
        if (o == null || Address.class != o.getClass()) return false;

        Address address = (Address) o;

        if (!addressId.equals(address.addressId)) return false;

        return true;
    }

    public Unit getUnit() {
        return unit;
    }

    /**
     * True only when a unit is attached and that unit reports isFirmwareUpdateAvailable; with no
     * unit the result is false.
     */
    public boolean hasEnabledUnit() {
        if(getUnit() != null) {
            return getUnit().isFirmwareUpdateAvailable();
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by XOR of its high and low halves, the same method
        // Long.hashCode uses. Example: id 4294967298 has high half 1 and low half 2, giving 3.
        return (int) (addressId ^ (addressId >>> 32));
    }

    @Override
    public String toString() {
        // Shows shortName, which may be null.
        return shortName;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeValue(addressId);
        parcel.writeString(country);
        parcel.writeString(city);
        parcel.writeString(street);
        parcel.writeString(designation);
        parcel.writeString(houseNumber);
        parcel.writeParcelable(unit, i);
        parcel.writeString(name);
        parcel.writeString(shortName);
        parcel.writeTypedList(tenants);
        // Stored as an ordinal, so reordering the AddressType constants changes how parcels
        // decode; -1 marks no type. Example: GATE writes 1.
        parcel.writeInt(addressType == null ? -1 : addressType.ordinal());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected Address(Parcel parcel) {
        addressId = (Long) parcel.readValue(Long.class.getClassLoader());
        country = parcel.readString();
        city = parcel.readString();
        street = parcel.readString();
        designation = parcel.readString();
        houseNumber = parcel.readString();
        unit = parcel.readParcelable(Unit.class.getClassLoader());
        name = parcel.readString();
        shortName = parcel.readString();
        // Uses Tenant.CREATOR to rebuild each element; a null list written by writeTypedList comes
        // back as null.
        tenants = parcel.createTypedArrayList(Tenant.CREATOR);
        int tmpType = parcel.readInt();
        this.addressType = tmpType == -1 ? null : AddressType.values()[tmpType];
    }

    public static final Parcelable.Creator<Address> CREATOR = new AddressCreator();

    public void setName(String name) {
        this.name = name;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public void setUnit(Unit unit) {
        this.unit = unit;
    }
}
