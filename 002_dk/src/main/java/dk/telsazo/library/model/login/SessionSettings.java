/*
 * Holds session options as one process-wide value, stored through setCurrent and read through
 * getCurrent. Gson maps each field by its JSON key. The customer is a nested Customer, while
 * permissions stay generic objects because the list's element type is Object.
 */
package dk.telsazo.library.model.login;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class SessionSettings {

    /**
     * Null until setCurrent is called; getCurrent returns whatever was stored last.
     */
    private static SessionSettings current;

    @SerializedName("sessionLifetime")
    private Long sessionLifetime;
    @SerializedName("sessionExpirationDate")
    private Long sessionExpirationDate;
    /**
     * Primitive booleans like this one read false when their keys are absent.
     */
    @SerializedName("usePersistentSession")
    private boolean usePersistentSession;
    @SerializedName("permissions")
    private List<Object> permissions;
    @SerializedName("customer")
    private Customer customer;
    @SerializedName("customerChoice")
    private boolean customerChoice;
    @SerializedName("changePasswordNotification")
    private boolean changePasswordNotification;
    @SerializedName("showPushMessages")
    private boolean showPushMessages;
    /**
     * Boxed, so the getter returns null when the key is absent, unlike the primitive flags.
     */
    @SerializedName("useAndroidForegroundService")
    private Boolean useAndroidForegroundService;

    public static SessionSettings getCurrent() {
        return current;
    }

    public Customer getCustomer() {
        return customer;
    }

    public Long getSessionExpirationDate() {
        return sessionExpirationDate;
    }

    public Long getSessionLifetime() {
        return sessionLifetime;
    }

    public Boolean getUseAndroidForegroundService() {
        return useAndroidForegroundService;
    }

    public boolean isChangePasswordNotification() {
        return changePasswordNotification;
    }

    public boolean isShowPushMessages() {
        return showPushMessages;
    }

    public boolean isUsePersistentSession() {
        return usePersistentSession;
    }

    public static void setCurrent(SessionSettings current) {
        SessionSettings.current = current;
    }
}
