package dk.telsazo.library.model.login;

import unnamed.JsonName;

/**
 * A login provider as sent by the server.
 */
public class AuthProvider {

    @JsonName("id")
    private Long providerId;
    @JsonName("name")
    private String name;
    @JsonName("type")
    private AuthProviderType providerType;
    @JsonName("local")
    private Boolean local;
    @JsonName("primary")
    private Boolean primary;
    @JsonName("displayName")
    private String displayName;
    @JsonName("iconURL")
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

    /**
     * Returns the internal name, not displayName, so anything that renders via toString shows the
     * internal name.
     */
    @Override
    public String toString() {
        return name;
    }

    public enum AuthProviderType {
        CREDENTIALS, OAUTH2, YUBICO, SAML2, GOOGLE
    }


}
