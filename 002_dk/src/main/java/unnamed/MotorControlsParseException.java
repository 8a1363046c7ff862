package unnamed;

/**
 * A settings text (such as the Timeouts form) or message that can't be parsed or written.
 */
public class MotorControlsParseException extends ProtocolException2 {

    public MotorControlsParseException(String message) {
        super(message);
    }
}
