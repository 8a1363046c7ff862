/*
 * The login reply as Gson reads it: a session token, the user, an optional message, the latest app
 * version, and the mobile and security settings blocks.
 */
package dk.telsazo.lib.model;

import com.google.gson.annotations.SerializedName;

public class LoginResponse {

    @SerializedName("token")
    private String token;
    @SerializedName("user")
    private User user;
    @SerializedName("message")
    private String message;
    /**
     * The JSON key is lastVersion while the field and getter say latestVersion.
     */
    @SerializedName("lastVersion")
    private String latestVersion;

    @SerializedName("mobileConfig")
    private MobileConfig mobileConfig;

    @SerializedName("securityConfig")
    private SecurityConfig securityConfig;

    public String getToken() {
        return token;
    }

    public MobileConfig getMobileConfig() {
        return mobileConfig;
    }

    public SecurityConfig getSecurityConfig() {
        return securityConfig;
    }

    public User getUser() {
        return user;
    }

    public String getMessage() {
        return message;
    }

    public String getLatestVersion() {
        return latestVersion;
    }
}
