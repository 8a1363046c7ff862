/*
 * Session settings from the login reply: a lifetime that stays null when absent and a
 * persistent-session flag that defaults to false.
 */
package dk.telsazo.lib.model;

import com.google.gson.annotations.SerializedName;

public class SecurityConfig {

    @SerializedName("sessionLifetime")
    private Long sessionLifetime;
    @SerializedName("usePersistentSession")
    private boolean usePersistentSession;

    public Long getSessionLifetime() {
        return sessionLifetime;
    }

    public boolean isUsePersistentSession() {
        return usePersistentSession;
    }
}
