/*
 * Checked exception that carries a RestError and uses that error's display message as the
 * exception message.
 */
package dk.telsazo.library.exception;

public class RestErrorException extends Exception {
    private final RestError restError;

    public RestErrorException(RestError restError) {
        this.restError = restError;
    }

    public RestError getRestError() {
        return restError;
    }

    @Override
    public String getMessage() {
        // Returns null when there is no RestError or when it has no display message.
        if(restError != null && restError.getDisplayMessage() != null) {
            return restError.getDisplayMessage();
        }
        return null;
    }
}
