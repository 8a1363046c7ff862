/*
 * The error body the server returns, read by Gson: an error token, a message and free-form
 * parameters. RestException wraps it and passes on its token and message.
 */
package dk.telsazo.lib.model;

import com.google.gson.annotations.SerializedName;

public class RestError
{

	/**
	 * Known token values to compare getToken against with equals; a reply can still carry any
	 * other string.
	 */
	public static final String CODE_EXPIRED = "expired-code";
	public static final String INVALID_CODE = "invalid-code";
	public static final String INVALID_PARAMETER = "invalid-parameter";
	public static final String LEGACY_ERROR = "legacy-error";
	public static final String LOGIN_INVALID_CREDENTIALS = "login-invalid-credentials";
	public static final String LOGOUT_NOW = "logout-now";
	public static final String MISSING_PARAMETER = "missing-parameter";
	public static final String NO_SESSION = "no-session";
	public static final String REFRESH_KEYS = "refresh-keys";
	public static final String SESSION_EXPIRED = "session-expired";

	@SerializedName("errorToken")
	private String token;

    @SerializedName("errorMessage")
    private String message;

	/**
	 * Typed as Object, so Gson's default handling turns numbers into Double, arrays into lists and
	 * objects into maps.
	 */
	@SerializedName("parameters")
	private Object[] parameters;

	public String getToken()
	{
		return token;
	}

    public String getMessage()
    {
        return message;
    }

	public Object[] getParameters()
	{
		return parameters;
	}

    @Override
    public String toString() {
        // Leaves out the parameters.
        return "RestError [token=" + token + ", message=" + message + "]";
    }
}
