/*
 * Receives a single result of type TResult through onResult.
 */
package unnamed;

public interface ResultCallback<TResult> {
    void onResult(final TResult r);
}
