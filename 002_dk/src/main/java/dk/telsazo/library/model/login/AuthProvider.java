/*
 * Describes a login provider as mapped from JSON: its id, name, kind, local and primary flags,
 * display name and icon URL. toString returns the name.
 */
package dk.telsazo.library.model.login;

import com.google.gson.annotations.SerializedName;

public class AuthProvider {

    @SerializedName("id")
    private Long providerId;
    @SerializedName("name")
    private String name;
    @SerializedName("type")
    private AuthProviderType providerType;
    @SerializedName("local")
    private Boolean local;
    @SerializedName("primary")
    private Boolean primary;
    @SerializedName("displayName")
    private String displayName;
    @SerializedName("iconURL")
    private String iconUrl;

    public String getDisplayName() {
        return displayName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }

    /**
     * Gson matches these constants by name, and a "type" value not listed here deserializes to
     * null.
     */
    public enum AuthProviderType {
        CREDENTIALS, OAUTH2, YUBICO, SAML2, GOOGLE
    }


}
