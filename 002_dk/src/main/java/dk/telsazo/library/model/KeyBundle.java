/*
 * Mirrors a backend key bundle: a named group of users and addresses that share one department,
 * customer, access window and pincode, with created and updated times and count fields. Only the
 * access window has a getter.
 */
package dk.telsazo.library.model;

import dk.telsazo.library.model.login.Customer;
import dk.telsazo.library.model.login.User;

import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * POJO matching backend data structure.
 */
public class KeyBundle {

    @SerializedName("id")
    private Long id;

    @SerializedName("name")
    private String name;

    @SerializedName("department")
    private Department department;

    @SerializedName("customer")
    private Customer customer;

    @SerializedName("accessDate")
    private AccessDate accessDate;

    @SerializedName("pincode")
    private String pincode;

    @SerializedName("createdDate")
    private Long createdDate;

    @SerializedName("updatedDate")
    private Long updatedDate;

    @SerializedName("users")
    private List<User> users;

    @SerializedName("addresses")
    private List<Address> addresses;

    @SerializedName("addressesCount")
    private Integer addressesCount;

    @SerializedName("unitsCount")
    private Integer unitsCount;

    @SerializedName("usersCount")
    private Integer usersCount;

    @SerializedName("nullAsDefault")
    private Boolean nullAsDefault;

    /**
     * Null when the JSON carries no accessDate, so callers must check for null before calling
     * AccessDate methods on the result.
     */
    public AccessDate getAccessDate() {
        return accessDate;
    }
}
