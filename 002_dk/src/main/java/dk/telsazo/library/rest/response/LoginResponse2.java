package dk.telsazo.library.rest.response;

import dk.telsazo.library.model.login.MobileConfig;
import dk.telsazo.library.model.login.SessionKeys;
import dk.telsazo.library.model.login.SessionSettings;
import dk.telsazo.library.model.login.User;

import unnamed.JsonName;

/**
 * Login response, like ConfigResponse but with additional fields.
 */

public class LoginResponse2 {
	private static final String TAG = LoginResponse2.class.getSimpleName();

    @JsonName("securityConfig")
    private SessionSettings securityConfig;
    @JsonName("mobileConfig")
    private MobileConfig mobileConfig;
    @JsonName("user")
    private User user;
    @JsonName("token")
    private String token;
    @JsonName("lastVersion")
    private String lastVersion;
    @JsonName("udpConfig")
    private SessionKeys udpConfig;
    @JsonName("message")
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
