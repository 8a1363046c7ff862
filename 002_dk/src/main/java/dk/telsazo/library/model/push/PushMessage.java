package dk.telsazo.library.model.push;

import dk.telsazo.library.model.log.AnyObject;
import dk.telsazo.library.model.login.Customer;
import dk.telsazo.library.model.login.User;

import java.util.List;

import unnamed.Hd;

public class PushMessage {

    public enum PushMessageStatus {
        @Hd("WAIT_RESPONSE")
        WAIT_RESPONSE,
        @Hd("PROCESSED")
        PROCESSED,
        @Hd("SENT_BY_SMS")
        SENT_BY_SMS,
        /**
         * UNKNOWN has no annotation; it is what the getters below return when the field is null.
         */
        UNKNOWN
    }

    public enum PushSignalType {
        @Hd("NEW_MESSAGE")
        NEW_MESSAGE,
        @Hd("REFRESH_KEYS")
        REFRESH_KEYS,
        @Hd("LOGOUT_NOW")
        LOGOUT_NOW,
        UNKNOWN
    }

    @Hd("id")
    private Long messageId;

    @Hd("user")
    private User user;

    @Hd("customer")
    private Customer customer;

    @Hd("content")
    private String content;

    @Hd("body")
    private AnyObject body;

    @Hd("createdDate")
    private Long createdDate;

    @Hd("updatedDate")
    private Long updatedDate;

    @Hd("token")
    private String token;

    @Hd("sessions")
    private List<Object> sessions;

    @Hd("pushSignalType")
    private PushSignalType pushSignalType;

    @Hd("status")
    private PushMessageStatus status;

    public AnyObject getBody() {
        return body;
    }

    public String getContent() {
        return content;
    }

    public Long getCreatedDate() {
        return createdDate;
    }

    /**
     * A missing signal type becomes UNKNOWN rather than null, so callers can switch on the result
     * without a null check.
     */
    public PushSignalType getPushSignalType() {
        return pushSignalType == null ? PushSignalType.UNKNOWN : pushSignalType;
    }

    /**
     * Same rule for status: null is reported as UNKNOWN.
     */
    public PushMessageStatus getStatus() {
        return status == null ? PushMessageStatus.UNKNOWN : status;
    }

}
