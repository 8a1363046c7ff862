package unnamed;

/**
 * Maps a finished task to the next result in a chain.
 */
public interface ResultContinuation<TResult, TContinuationResult> {
    TContinuationResult then(PendingTask<TResult> task);
}
