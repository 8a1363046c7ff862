/*
 * Event carrying an application status, either signing out or active, plus an optional message
 * that stays null when the one-argument constructor is used.
 */
package dk.telsazo.event.generic;

public class LogsSentEvent {

	public enum AppStatus
	{
		SIGNING_OUT,
		ACTIVE
	}


	private AppStatus status;
	private String message;

	public LogsSentEvent(AppStatus status)
	{
		this.status=status;
	}

	public LogsSentEvent(AppStatus status, String message)
	{
		this.status=status;
		this.message=message;
	}

	public AppStatus getStatus()
	{
		return status;
	}
	public String getMessage()
	{
		return message;
	}
}
