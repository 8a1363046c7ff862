package unnamed;

/**
 * The lock refused a command it received (for example an open with a key it does not accept).
 */
public class VerifyException extends ProtocolException2 {

    public VerifyException(String message) {
        super(message);
    }
}
