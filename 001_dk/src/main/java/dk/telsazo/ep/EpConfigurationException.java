/*
 * Unchecked exception with constructors for no message, a message, or another Throwable's message.
 */
package dk.telsazo.ep;

public class EpConfigurationException extends RuntimeException {

	public EpConfigurationException() {
		super();
	}
	
	public EpConfigurationException(String message) {
		super(message);
	}
	
	public EpConfigurationException(Throwable cause) {
		super(cause.getMessage());
	}
	
}
