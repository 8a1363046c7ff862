/*
 * Models a push message that Gson fills from JSON: identifiers, user and customer, text content, a
 * free-form body, timestamps, a token, sessions and two enum fields. The class has read getters
 * only. The two enum getters substitute UNKNOWN for a null field, so callers can switch on the
 * result without a null check.
 */
package dk.telsazo.library.model.push;

import dk.telsazo.library.model.log.AnyObject;
import dk.telsazo.library.model.login.Customer;
import dk.telsazo.library.model.login.User;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class PushMessage {

    public enum PushMessageStatus {
        @SerializedName("WAIT_RESPONSE")
        WAIT_RESPONSE,
        @SerializedName("PROCESSED")
        PROCESSED,
        @SerializedName("SENT_BY_SMS")
        SENT_BY_SMS,
        /**
         * Has no SerializedName; getStatus returns it whenever the status field is null.
         */
        UNKNOWN
    }

    public enum PushSignalType {
        @SerializedName("NEW_MESSAGE")
        NEW_MESSAGE,
        @SerializedName("REFRESH_KEYS")
        REFRESH_KEYS,
        @SerializedName("LOGOUT_NOW")
        LOGOUT_NOW,
        UNKNOWN
    }

    /**
     * The JSON key id is stored in messageId.
     */
    @SerializedName("id")
    private Long messageId;

    @SerializedName("user")
    private User user;

    @SerializedName("customer")
    private Customer customer;

    @SerializedName("content")
    private String content;

    @SerializedName("body")
    private AnyObject body;

    @SerializedName("createdDate")
    private Long createdDate;

    @SerializedName("updatedDate")
    private Long updatedDate;

    @SerializedName("token")
    private String token;

    @SerializedName("sessions")
    private List<Object> sessions;

    @SerializedName("pushSignalType")
    private PushSignalType pushSignalType;

    @SerializedName("status")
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

    public PushSignalType getPushSignalType() {
        // Example: a payload with no pushSignalType key leaves the field null, and this getter
        // then returns UNKNOWN.
        return pushSignalType == null ? PushSignalType.UNKNOWN : pushSignalType;
    }

    public PushMessageStatus getStatus() {
        return status == null ? PushMessageStatus.UNKNOWN : status;
    }

}
