/*
 * Checked exception for client errors, such as null connect arguments or malformed replies.
 */
package dk.telsazo.ep;

public class EpException extends Exception {

	public EpException() {
		super();
	}
	
	public EpException(String message) {
		super(message);
	}
	
	public EpException(Throwable cause) {
		super(cause.getMessage());
	}
	
}
