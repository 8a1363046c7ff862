package unnamed;

/**
 * Receives the outcome of one background call: a result or the exception it failed with.
 */
public interface TaskCallback {

    void onSuccess(Object result);

    void onFailure(Exception e);
}
