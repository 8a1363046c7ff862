package dk.telsazo.library.model;

import unnamed.JsonName;

/**
 * POJO matching backend data structure.
 */
public class KeyAssignment {

    @JsonName("relation")
    private AddressRelation relation;

    @JsonName("key")
    private Key2 key;

    @JsonName("bundle")
    private KeyBundle bundle;

    /**
     * Assignments can nest through parent.
     */
    @JsonName("parent")
    private KeyAssignment parent;

    /**
     * Boxed, so it can be null; unboxing the getter's result then throws.
     */
    @JsonName("activeNow")
    private Boolean activeNow;

    public Boolean isActiveNow() {
        return activeNow;
    }

    public KeyBundle getBundle() {
        return bundle;
    }

    public Key2 getKey() {
        return key;
    }
}
