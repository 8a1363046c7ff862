/*
 * An IOException wrapping the RestError parsed from a server reply, whose token and message it
 * passes on.
 */
package dk.telsazo.lib.exception;

import dk.telsazo.lib.model.RestError;

import java.io.IOException;

public class RestException extends IOException
{

	private RestError mRestError;

	public RestException(RestError restError)
	{
		super();
		this.mRestError = restError;
	}

	public RestException()
	{
		super();
	}

	public RestError getRestError()
	{
		return mRestError;
	}

	public String getToken()
	{
		return mRestError.getToken();
	}

	/**
	 * Replaces the IOException message with the RestError one, giving null when there is no error
	 * or it has no message.
	 */
	@Override
	public String getMessage()
	{
		if (mRestError != null && mRestError.getMessage() != null)
		{
			return mRestError.getMessage();
		}
		return null;
	}
}
