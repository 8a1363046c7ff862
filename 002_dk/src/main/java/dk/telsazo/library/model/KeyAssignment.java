/*
 * Links a key or a key bundle to an address relation, optionally nested under a parent assignment,
 * as the backend sends it.
 */
package dk.telsazo.library.model;

import com.google.gson.annotations.SerializedName;

/**
 * POJO matching backend data structure.
 */
public class KeyAssignment {

    @SerializedName("relation")
    private AddressRelation relation;

    @SerializedName("key")
    private Key2 key;

    @SerializedName("bundle")
    private KeyBundle bundle;

    @SerializedName("parent")
    private KeyAssignment parent;

    @SerializedName("activeNow")
    private Boolean activeNow;

    /**
     * Returns the boxed flag as parsed, so it is null when the JSON omits activeNow.
     */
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
