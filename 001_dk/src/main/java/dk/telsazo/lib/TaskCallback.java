package dk.telsazo.lib;

import dk.telsazo.lib.exception.TaskException;

/**
 * <code>AsyncTask</code> callback interface. The library uses callbacks for all interactions.
 *
 * @param <T> the result type.
 */
public interface TaskCallback<T> {
    /**
     * <p>Called when the task has run to successful completion.</p>
     * <p>
     * Note: there will only be one callback per task, so no other callbacks will be called if this # is called.
     * </p>
     *
     * @param result - the task's return value (may be null).
     */
    void onSuccess(T result);

    /**
     * <p>Called when task execution has failed.</p>
     * <p>
     * Note: there will only be one callback per task, so no other callbacks will be called if this # is called.
     * </p>
     *
     * @param e The reason for the failure (may be an arbitrary <code>TaskException</code>).
     */
    void onError(TaskException e);
}
