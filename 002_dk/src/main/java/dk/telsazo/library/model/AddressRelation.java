/*
 * Gson-bound link from a parent address to a child address, with a relation type. The class has no
 * accessors, so its private fields are read and set only through reflection.
 */
package dk.telsazo.library.model;

import com.google.gson.annotations.SerializedName;

class AddressRelation {
    private enum Type {
        @SerializedName("UTILITY") UTILITY,
        @SerializedName("DOUBLE_DOOR") DOUBLE_DOOR,
        @SerializedName("LINK") LINK,
    }
    @SerializedName("id") private Long addressRelationId;
    @SerializedName("parent") private Address parent;
    @SerializedName("child") private Address child;
    @SerializedName("type") private Type relationType;
}
