/*
 * Models a key received from the backend, linking an address, department, customer, user and an
 * optional access window; equality and hashing rest on the id alone.
 */
package dk.telsazo.library.model;

import dk.telsazo.library.model.login.Customer;
import dk.telsazo.library.model.login.User;

import com.google.gson.annotations.SerializedName;

/**
 * POJO matching backend data structure.
 */
public class Key2 {

    @SerializedName("id")
    private Long id;

    @SerializedName("address")
    private Address address;

    @SerializedName("department")
    private Department department;

    @SerializedName("customer")
    private Customer customer;

    @SerializedName("accessDate")
    private AccessDate accessDate;

    @SerializedName("user")
    private User user;

    /**
     * A local marker with no SerializedName; it starts false and changes only through setFlagged.
     */
    private boolean flagged = false;

    public void setUser(User user) {
        this.user = user;
    }

    public Address getAddress() {
        return address;
    }

    public User getUser() {
        return user;
    }

    public boolean isFlagged() {
        return flagged;
    }

    /**
     * A key with no access window, or one whose window reports isAlwaysActive, has no time
     * restriction.
     */
    public boolean isUnrestricted() {
        return accessDate == null ||  (accessDate != null && accessDate.isAlwaysActive());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Key2 key = (Key2) o;

        // Two keys are equal when their ids are equal or both null, whatever their other fields
        // hold, which keeps equals consistent with hashCode's use of the id only.
        return id != null ? id.equals(key.id) : key.id == null;

    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public AccessDate getAccessDate() {
        return accessDate;
    }

    public void setAccessDate(AccessDate accessDate) {
        this.accessDate = accessDate;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }
}
