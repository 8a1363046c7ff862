package dk.telsazo.library.model;

import dk.telsazo.library.model.login.Customer;
import dk.telsazo.library.model.login.User;

import java.util.List;

import unnamed.JsonName;

/**
 * POJO matching backend data structure.
 */
public class KeyBundle {

    @JsonName("id")
    private Long id;

    @JsonName("name")
    private String name;

    @JsonName("department")
    private Department department;

    @JsonName("customer")
    private Customer customer;

    @JsonName("accessDate")
    private AccessDate accessDate;

    @JsonName("pincode")
    private String pincode;

    /**
     * Created and updated dates are kept as raw Long values.
     */
    @JsonName("createdDate")
    private Long createdDate;

    @JsonName("updatedDate")
    private Long updatedDate;

    @JsonName("users")
    private List<User> users;

    @JsonName("addresses")
    private List<Address> addresses;

    /**
     * Counts are boxed, so an unset count stays null rather than reading as zero.
     */
    @JsonName("addressesCount")
    private Integer addressesCount;

    @JsonName("unitsCount")
    private Integer unitsCount;

    @JsonName("usersCount")
    private Integer usersCount;

    @JsonName("nullAsDefault")
    private Boolean nullAsDefault;

    /**
     * Null when no access date is set.
     */
    public AccessDate getAccessDate() {
        return accessDate;
    }
}
