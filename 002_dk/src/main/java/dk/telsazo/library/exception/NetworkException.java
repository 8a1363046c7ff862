/*
 * I/O failure tagged with an ErrorType that separates a missing internet connection from other
 * network errors; the second constructor also records the underlying cause through initCause.
 */
package dk.telsazo.library.exception;

import java.io.IOException;

public class NetworkException extends IOException {
    private ErrorType errorType;

    public enum ErrorType {
        NoInternet,
        NetworkError,
    }

    public NetworkException(ErrorType errorType) {
        this.errorType = errorType;
    }

    public ErrorType getErrorType() {
        return errorType;
    }

    public NetworkException(ErrorType errorType, Throwable cause) {
        this.errorType = errorType;
        initCause(cause);
    }
}
