/*
 * Holds the session in memory and mirrors each change to LocalStorage under the session.* keys, so
 * the constructor can rebuild it after a restart. saveLogin and clear are the only methods that
 * write the token, user and configuration. updateLastContact stamps the time of the last server
 * exchange. Every method synchronizes on the instance, so a reader never sees the token of one
 * login paired with the user of another.
 */
package dk.telsazo.lib.session;

import dk.telsazo.lib.SyncTime;
import dk.telsazo.lib.model.LoginRequest;
import dk.telsazo.lib.model.LoginResponse;
import dk.telsazo.lib.model.MobileConfig;
import dk.telsazo.lib.model.User;
import dk.telsazo.lib.storage.LocalStorage;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The signed-in session: the token, user and configurations of the last login, and the time of
 * the last server contact. Kept in LocalStorage, so a session survives a restart.
 */
@Singleton
public class SessionManager {
    private static final String TOKEN = "session.token";
    private static final String USER = "session.user";
    private static final String MOBILE_CONFIG = "session.mobileConfig";
    private static final String LAST_CONTACT = "session.lastContact";

    private final LocalStorage storage;
    private String sessionToken;
    private User user;
    private MobileConfig mobileConfig;
    private long lastContact;

    @Inject
    public SessionManager(LocalStorage storage) {
        this.storage = storage;
        sessionToken = storage.get(TOKEN, String.class);
        user = storage.get(USER, User.class);
        mobileConfig = storage.get(MOBILE_CONFIG, MobileConfig.class);
        Long contact = storage.get(LAST_CONTACT, Long.class);
        // With no stored time, the last contact is 0.
        lastContact = contact != null ? contact : 0;
    }

    /**
     * Keeps the response's token when it carries one (login), else the current one (relogin).
     */
    public synchronized void saveLogin(LoginRequest request, LoginResponse response) {
        if (response.getToken() != null) {
            sessionToken = response.getToken();
        }
        // The user and configuration are replaced even when the response leaves them null.
        user = response.getUser();
        mobileConfig = response.getMobileConfig();
        storage.put(TOKEN, sessionToken);
        storage.put(USER, user);
        storage.put(MOBILE_CONFIG, mobileConfig);
    }

    public synchronized String getSessionToken() {
        return sessionToken;
    }

    /**
     * Signed in means only that a token is held; the user may still be null.
     */
    public synchronized Boolean isSignedIn() {
        return sessionToken != null;
    }

    public synchronized User getUser() {
        return user;
    }

    public synchronized MobileConfig getMobileConfig() {
        return mobileConfig;
    }

    public synchronized void updateLastContact() {
        // The time stored is the current SyncTime value, not the device clock.
        lastContact = SyncTime.getSyncTime();
        storage.put(LAST_CONTACT, lastContact);
    }

    public synchronized long getLastContact() {
        return lastContact;
    }

    /**
     * The last-contact time is left as it is, both in memory and in storage.
     */
    public synchronized void clear() {
        sessionToken = null;
        user = null;
        mobileConfig = null;
        storage.remove(TOKEN);
        storage.remove(USER);
        storage.remove(MOBILE_CONFIG);
    }
}
