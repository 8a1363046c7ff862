package dk.telsazo.library.model.login;

import java.util.List;

import unnamed.JsonName;

public class SessionSettings {

    /**
     * The process-wide settings for the active session. They are null until setCurrent is called.
     */
    private static SessionSettings current;

    @JsonName("sessionLifetime")
    private Long sessionLifetime;
    @JsonName("sessionExpirationDate")
    private Long sessionExpirationDate;
    /**
     * The primitive flags read as false when the field is absent.
     */
    @JsonName("usePersistentSession")
    private boolean usePersistentSession;
    @JsonName("permissions")
    private List<Object> permissions;
    @JsonName("customer")
    private Customer customer;
    @JsonName("customerChoice")
    private boolean customerChoice;
    @JsonName("changePasswordNotification")
    private boolean changePasswordNotification;
    @JsonName("showPushMessages")
    private boolean showPushMessages;
    /**
     * A boxed Boolean, unlike the other flags, so an absent value stays null and the getter can
     * return null. Callers must choose a default.
     */
    @JsonName("useAndroidForegroundService")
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
