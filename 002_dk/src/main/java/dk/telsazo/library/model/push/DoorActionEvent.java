package dk.telsazo.library.model.push;

import dk.telsazo.library.model.Address;
import dk.telsazo.library.model.login.Customer;
import dk.telsazo.library.model.login.User;

import unnamed.Hd;

/**
 * There are no setters or constructor arguments, so every getter here can return null, including
 * the boxed date.
 */
public class DoorActionEvent {

    public enum Type {
        @Hd("OPEN")
        OPEN,
        @Hd("LOCK")
        LOCK
    }

    @Hd("type")
    private Type type;

    @Hd("address")
    private Address address;

    @Hd("user")
    private User user;

    @Hd("customer")
    private Customer customer;

    @Hd("date")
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
