/*
 * Represents a backend role whose name comes from a fixed set, tied to a customer and a
 * department; only the name has a getter.
 */
package dk.telsazo.library.model;

import dk.telsazo.library.model.login.Customer;

import com.google.gson.annotations.SerializedName;

/**
 * Simple POJO matching backend data structure.
 */
public class Role {

    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private RoleName name;

    @SerializedName("description")
    private String description;

    @SerializedName("customer")
    private Customer customer;

    @SerializedName("department")
    private Department department;

    public RoleName getName() {
        return name;
    }

    public enum RoleName {
        @SerializedName("ADMIN")
        ADMIN,
        @SerializedName("PRIVATE_ADMIN")
        PRIVATE_ADMIN,
        /**
         * DEFAULT has no SerializedName, so Gson matches it by its constant name.
         */
        DEFAULT
    }
}
