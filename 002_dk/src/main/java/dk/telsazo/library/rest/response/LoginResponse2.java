/*
 * Deserialized login reply. Besides security settings, mobile configuration and user, it carries a
 * session token, the latest version string, UDP session keys held as SessionKeys, and a message
 * string. The class has only getters, so each value is whatever the JSON supplied, or null when
 * the key is missing. The message field has no getter here.
 */
package dk.telsazo.library.rest.response;

import dk.telsazo.library.model.login.MobileConfig;
import dk.telsazo.library.model.login.SessionKeys;
import dk.telsazo.library.model.login.SessionSettings;
import dk.telsazo.library.model.login.User;

import com.google.gson.annotations.SerializedName;

/**
 * Login response, like ConfigResponse but with additional fields.
 */

public class LoginResponse2 {
	private static final String TAG = LoginResponse2.class.getSimpleName();

    @SerializedName("securityConfig")
    private SessionSettings securityConfig;
    @SerializedName("mobileConfig")
    private MobileConfig mobileConfig;
    @SerializedName("user")
    private User user;
    @SerializedName("token")
    private String token;
    @SerializedName("lastVersion")
    private String lastVersion;
    @SerializedName("udpConfig")
    private SessionKeys udpConfig;
    @SerializedName("message")
    private String message;

    public String getLastVersion() {
        return lastVersion;
    }
    public MobileConfig getMobileConfig() {
        return mobileConfig;
    }

    public SessionSettings getSecurityConfig() {
        return securityConfig;
    }
    public String getToken() {
        return token;
    }
    public SessionKeys getUdpConfig() {
        return udpConfig;
    }
    public User getUser() {
        return user;
    }
}
