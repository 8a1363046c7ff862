/*
 * Signals a command that the device or protocol layer does not support, with an optional code or
 * message.
 */
package dk.telsazo.ep;

public class UnsupportedEPCommandException extends EpException {

    public UnsupportedEPCommandException() {
    }

    public UnsupportedEPCommandException(final int commandCode) {
        super("Command " + commandCode + " is not supported");
    }

    public UnsupportedEPCommandException(final String msg) {
        super(msg);
    }

    /**
     * Only the cause's message is kept; the cause object itself is not attached.
     */
    public UnsupportedEPCommandException(final Throwable cause) {
        super(cause.getMessage());
    }
}
