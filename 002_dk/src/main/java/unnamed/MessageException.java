/*
 * Checked exception that carries only a message, so callers must catch or declare it.
 */
package unnamed;

public class MessageException extends Exception {

    public MessageException(String message) {
        super(message);
    }

}
