/*
 * A checked exception with the four usual constructor forms, each handing its message and cause
 * straight to Exception.
 */
package dk.telsazo.lib.exception;

public class TelsazoException extends Exception
{

	public TelsazoException()
	{
		super();
	}

	public TelsazoException(String message)
	{
		super(message);
	}

	public TelsazoException(String message, Throwable throwable)
	{
		super(message, throwable);
	}

	public TelsazoException(Throwable throwable)
	{
		super(throwable);
	}
}
