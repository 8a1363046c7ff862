package dk.telsazo.library.model.login;

import unnamed.JsonName;

public enum Permission$Type {
    /**
     * Only UNIT_OWNER and USER_EDIT carry an explicit JSON name. OTHER has none.
     */
    @JsonName("UNIT_OWNER") UNIT_OWNER, @JsonName("USER_EDIT") USER_EDIT, OTHER
}
