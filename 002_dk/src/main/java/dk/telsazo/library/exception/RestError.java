/*
 * Holds an error returned by a REST backend: a string token, a display message and an untyped
 * parameter list, plus a local offline flag. The nested Deserializer builds it from a JSON object
 * and turns any malformed body into a generic server-error instance. getErrorCode maps the token
 * to an ErrorCode on demand, but a code given to the constructor takes precedence. The object
 * travels between Android components as a Parcelable: writeToParcel writes it and the Parcel
 * constructor, called through RestErrorCreator, rebuilds it, so those two methods must keep the
 * same field order.
 */
package dk.telsazo.library.exception;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class RestError implements Parcelable {
    private static final String logTag = "RestError";

    public enum ErrorCode {
        NONE,
        MISSING_PARAMETER,
        INVALID_PARAMETER,
        LOGIN_INVALID_CREDENTIALS,
        LEGACY_ERROR,
        LOGOUT_NOW,
        SESSION_EXPIRED,
        INVALID_CODE,
        MULTIPLE_ACCOUNTS,
        ACCESS_DENIED,
        CUSTOMER_NOT_SELECTED,
        SERVER_ERROR,
        CONSTRAINT_VIOLATION,
        ENTITY_NOT_FOUND,
        TWO_STEP_AUTH_REQUIRED,
        REFRESH_KEYS,
        UNIT_FIRMWARE_WITHOUT_AKEP,
        FIRMWARE_UP_TO_DATE;
    }

    /**
     * Android looks up this static field by name to rebuild instances from a parcel.
     */
    public static final Creator<RestError> CREATOR = new RestErrorCreator();

    /**
     * Set only by the one-argument constructor; when null, getErrorCode derives the code from
     * errorToken instead.
     */
    private ErrorCode errorCode;

    @SerializedName("errorToken") private String errorToken;
    @SerializedName("errorMessage") private String errorMessage;
    /**
     * Raw list; the Deserializer fills it with lists of User when the JSON fits that shape,
     * otherwise with whatever plain List Gson produces.
     */
    @SerializedName("parameters") private List parameters;

    /**
     * Neither the Deserializer nor the parcel methods read or write this flag, so it stays false
     * unless setOffline is called.
     */
    private boolean offline = false;

    public RestError(ErrorCode errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * ACCESS_DENIED always yields the fixed text and ignores any server message; every other code
     * returns errorMessage as received, which may be null.
     */
    public String getDisplayMessage() {
        if(ErrorCode.ACCESS_DENIED.equals(getErrorCode())) {
            return "Access denied.";
        } else {
            return errorMessage;
        }
    }

    public List getParameters() {
        return parameters;
    }

    public boolean isOffline() {
        return offline;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("RestError [mErrorToken=").append(errorToken).append(", mErrorMessage=").append(errorMessage).append("]");
        return builder.toString();
    }

    /**
     * Writes only the token, message and parameters, in the order the Parcel constructor reads
     * them; errorCode and offline are not written, so a rebuilt object derives its code from the
     * token alone.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(errorToken);
        parcel.writeString(errorMessage);
        parcel.writeList(parameters);
    }

    /**
     * An explicit errorCode wins. Otherwise the token is compared case-sensitively against a fixed
     * set of strings, and a null or unmatched token gives NONE. For example, multiple-user-account
     * yields MULTIPLE_ACCOUNTS, while Multiple-User-Account or any new token yields NONE. The
     * mapping runs on every call and is not cached.
     */
    public ErrorCode getErrorCode() {
        if(errorCode != null) {
            return errorCode;
        }
        if(errorToken == null) {
            return ErrorCode.NONE;
        }

        if(errorToken.equals("missing-parameter")) {
            return ErrorCode.MISSING_PARAMETER;
        }
        if(errorToken.equals("invalid-parameter")) {
            return ErrorCode.INVALID_PARAMETER;
        }
        if(errorToken.equals("login-invalid-credentials")) {
            return ErrorCode.LOGIN_INVALID_CREDENTIALS;
        }
        if(errorToken.equals("legacy-error")) {
            return ErrorCode.LEGACY_ERROR;
        }
        if(errorToken.equals("logout-now")) {
            return ErrorCode.LOGOUT_NOW;
        }
        if(errorToken.equals("session-expired")) {
            return ErrorCode.SESSION_EXPIRED;
        }
        if(errorToken.equals("refresh-keys")) {
            return ErrorCode.REFRESH_KEYS;
        }
        if(errorToken.equals("invalid-code")) {
            return ErrorCode.INVALID_CODE;
        }
        if(errorToken.equals("multiple-user-account")) {
            return ErrorCode.MULTIPLE_ACCOUNTS;
        }
        if(errorToken.equals("access-denied")) {
            return ErrorCode.ACCESS_DENIED;
        }
        if(errorToken.equals("no-customer-session")) {
            return ErrorCode.CUSTOMER_NOT_SELECTED;
        }
        if(errorToken.equals("server-error")) {
            return ErrorCode.SERVER_ERROR;
        }
        if(errorToken.equals("entity-constraint-violation")) {
            return ErrorCode.CONSTRAINT_VIOLATION;
        }
        if(errorToken.equals("entity-not-found")) {
            return ErrorCode.ENTITY_NOT_FOUND;
        }
        if(errorToken.equals("two-step-auth-required")) {
            return ErrorCode.TWO_STEP_AUTH_REQUIRED;
        }
        // The token text and the enum name differ here, so matching goes by the string on this
        // line, not by the constant's name.
        if(errorToken.equals("unit-firmware-without-services")) {
            return ErrorCode.UNIT_FIRMWARE_WITHOUT_AKEP;
        }
        if(errorToken.equals("firmware-up-to-date")) {
            return ErrorCode.FIRMWARE_UP_TO_DATE;
        }

        return ErrorCode.NONE;
    }

    /**
     * Used by the Deserializer, which fills the fields directly; errorCode stays null, so
     * getErrorCode works from the token.
     */
    public RestError() {
    }

    public void setOffline(boolean offline) {
        this.offline = offline;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads the three fields back in writeToParcel's order; passing the RestError class loader
     * lets list elements of app classes be resolved.
     */
    public RestError(Parcel parcel) {
        this.errorToken = parcel.readString();
        this.errorMessage = parcel.readString();
        this.parameters = parcel.readArrayList(RestError.class.getClassLoader());
    }

    /**
     * Gson adapter for RestError; it takes effect only when registered with a Gson instance.
     */
    public static class Deserializer implements JsonDeserializer<RestError> {
        @Override
        public RestError deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
            try {
                // A non-object element makes this cast throw, which lands in the fallback below.
                JsonObject obj = (JsonObject)json;
                RestError restError = new RestError();
                // For errorToken, a missing key makes get return null, and a JSON null makes
                // getAsString throw. Either ends in the generic server-error below. A missing or
                // null errorMessage is kept as null.
                restError.errorToken = obj.get("errorToken").getAsString();
                JsonElement message = obj.get("errorMessage");
                restError.errorMessage = (message == null || message.isJsonNull()) ? null : message.getAsString();
                // The typed read is tried first, so parameters shaped as a list of User lists come
                // back as User objects. If Gson rejects that shape, the raw List read keeps the
                // values in Gson's default form instead of failing the whole error.
                try {
                    restError.parameters = context.deserialize(obj.get("parameters"),  new UserListTypeToken().getType());
                } catch (Exception e) {
                    restError.parameters = context.deserialize(obj.get("parameters"),  List.class);
                }
                return restError;
            } catch (Exception e) {
                Log.e(logTag, "Server error", e);
                RestError error = new RestError();
                error.errorMessage = "Server error. Please try again later.";
                error.errorToken = "server-error";
                return error;
            }
        }
    }
}
