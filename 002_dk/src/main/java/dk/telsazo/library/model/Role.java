package dk.telsazo.library.model;

import dk.telsazo.library.model.login.Customer;

import unnamed.JsonName;

/**
 * Simple POJO matching backend data structure.
 */
public class Role {

    @JsonName("id")
    private int id;

    @JsonName("name")
    private RoleName name;

    @JsonName("description")
    private String description;

    @JsonName("customer")
    private Customer customer;

    @JsonName("department")
    private Department department;

    public RoleName getName() {
        return name;
    }

    /**
     * Constant names match their JsonName strings exactly.
     */
    public enum RoleName {
        @JsonName("ADMIN")
        ADMIN,
        @JsonName("PRIVATE_ADMIN")
        PRIVATE_ADMIN,
        /**
         * DEFAULT has no JsonName annotation, unlike ADMIN and PRIVATE_ADMIN above.
         */
        DEFAULT
    }
}
