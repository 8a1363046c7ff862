/*
 * Unit-unregistration body filled through setters: an address, a reason from the nested enum, a
 * free-text reason message and a code. The enum also turns a spinner position into a reason.
 */
package dk.telsazo.library.rest.request;

import dk.telsazo.library.model.Address;

import com.google.gson.annotations.SerializedName;

public class UnregisterUnitConfirmationRequest {
    @SerializedName("address")
    private Address address;
    @SerializedName("reason")
    private UnregisterUnitReason reason;
    @SerializedName("reasonMessage")
    private String reasonMessage;
    @SerializedName("code")
    private String code;

    public void setAddress(Address address) {
        this.address = address;
    }

    public void setReasonMessage(String reasonMessage) {
        this.reasonMessage = reasonMessage;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setReason(UnregisterUnitReason reason) {
        this.reason = reason;
    }

    public static enum UnregisterUnitReason {
        UNIT_BROKEN,
        UNIT_REGISTERED_IN_INCORRECT_ACCOUNT,
        UNIT_SHOULD_BE_MOVED,
        OTHER,
        DID_NOT_MEET_EXPECTATIONS;

        /**
         * Spinner positions do not follow declaration order. Position 3 gives
         * DID_NOT_MEET_EXPECTATIONS and 4 gives OTHER, whereas OTHER has ordinal 3. Any position
         * outside 0 to 4, such as -1, returns null, so the caller gets no reason for an empty
         * selection.
         */
        public static UnregisterUnitReason fromSpinnerSelection(int selectionPosition) {
            switch (selectionPosition) {
                case 0:
                    return UNIT_BROKEN;
                case 1:
                    return UNIT_REGISTERED_IN_INCORRECT_ACCOUNT;
                case 2:
                    return UNIT_SHOULD_BE_MOVED;
                case 3:
                    return DID_NOT_MEET_EXPECTATIONS;
                case 4:
                    return OTHER;
                default:
                    return null;
            }
        }
    }
}
