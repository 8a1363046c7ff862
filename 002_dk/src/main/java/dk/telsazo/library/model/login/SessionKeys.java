package dk.telsazo.library.model.login;

import unnamed.JsonName;

/**
 * Holds the session token and the two direction-specific keys. It has no accessors here, and its
 * fields are filled by deserialization.
 */
public class SessionKeys {

    @JsonName("etoken")
    private String eToken;
    @JsonName("c2sKey")
    private String clientToServerKey;
    @JsonName("s2cKey")
    private String serverToClientKey;

}
