/*
 * IOException that wraps another failure, given a message, a cause, or both. The cause-only
 * constructor leaves the message null.
 */
package dk.telsazo.library.exception;

import java.io.IOException;

public class WrappedIOException extends IOException {
    public WrappedIOException(String message, Throwable cause) {
        super(message, cause);
    }

    public WrappedIOException(Throwable cause) {
        initCause(cause);
    }

    public WrappedIOException(String detailMessage) {
        super(detailMessage);
    }
}
