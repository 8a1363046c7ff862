/*
 * Gson-mapped holder for three session strings read from the JSON keys etoken, c2sKey and s2cKey.
 */
package dk.telsazo.library.model.login;

import com.google.gson.annotations.SerializedName;

public class SessionKeys {

    @SerializedName("etoken")
    private String eToken;
    @SerializedName("c2sKey")
    private String clientToServerKey;
    @SerializedName("s2cKey")
    private String serverToClientKey;

}
