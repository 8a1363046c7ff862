package dk.telsazo.library.model;

import unnamed.JsonName;

/**
 * Joins a parent and a child address under one relation type. It exposes no accessors.
 */
class AddressRelation {
    private enum Type {
        @JsonName("UTILITY") UTILITY,
        @JsonName("DOUBLE_DOOR") DOUBLE_DOOR,
        @JsonName("LINK") LINK,
    }
    @JsonName("id") private Long addressRelationId;
    @JsonName("parent") private Address parent;
    @JsonName("child") private Address child;
    @JsonName("type") private Type relationType;
}
