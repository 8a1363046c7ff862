/*
 * Holds a door event that Gson decodes from the JSON keys type, address, user, customer and date,
 * and exposes read-only getters. The type key maps the strings OPEN and LOCK onto the Type
 * constants.
 */
package dk.telsazo.library.model.push;

import dk.telsazo.library.model.Address;
import dk.telsazo.library.model.login.Customer;
import dk.telsazo.library.model.login.User;

import com.google.gson.annotations.SerializedName;

public class DoorActionEvent {

    public enum Type {
        @SerializedName("OPEN")
        OPEN,
        @SerializedName("LOCK")
        LOCK
    }

    @SerializedName("type")
    private Type type;

    @SerializedName("address")
    private Address address;

    @SerializedName("user")
    private User user;

    @SerializedName("customer")
    private Customer customer;

    /**
     * Boxed Long, so getDate returns null when the key is absent.
     */
    @SerializedName("date")
    private Long date;

    public Address getAddress() {
        return address;
    }

    public Long getDate() {
        return date;
    }

    public Type getType() {
        return type;
    }

    public User getUser() {
        return user;
    }

}
