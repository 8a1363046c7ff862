package dk.telsazo.lib.exception;

/**
 * Failure of a TelsazoTask; the cause is the exception the task's call ended with.
 */
public class TaskException extends Exception
{

	public TaskException(Throwable throwable)
	{
		super(throwable);
	}

	public TaskException(String message, Throwable throwable)
	{
		super(message, throwable);
	}
}
