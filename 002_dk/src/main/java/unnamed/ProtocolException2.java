package unnamed;

/**
 * A lock-protocol value or message that can't be read, written or accepted.
 */
public class ProtocolException2 extends dk.telsazo.ep.EpException {

    public ProtocolException2(String message) {
        super(message);
    }
}
