/*
 * Runs a continuation once a source task finishes, then passes the continuation's outcome on to a
 * result source. When the source task completes, onComplete gives the executor a
 * ContinuationRunnable built from this forwarder and that task. The continuation therefore runs on
 * the executor's thread rather than the caller's. The success, failure and cancel callbacks each
 * settle resultSource in the matching way, which completes the task handed out for the
 * continuation.
 */
package unnamed;

import java.util.concurrent.Executor;

/**
 * Helper class for continuation tasks.
 *
 * @param <TResult> The result of the Task this will be continued from.
 */
final class ContinuationForwarder<TResult, TContinuationResult> implements
    CompleteListener, OnFailureListener, ResultCallback<TContinuationResult>, CompleteCallback<TResult> {

    private final Executor executor;

    final TaskContinuation<TResult, TContinuationResult> continuation;

    private final TaskCompletionSourceImpl<TContinuationResult> resultSource;

    public ContinuationForwarder(Executor executor, TaskContinuation<TResult, TContinuationResult> continuation,
                                           TaskCompletionSourceImpl<TContinuationResult> resultSource) {
        this.executor = executor;
        this.continuation = continuation;
        this.resultSource = resultSource;
    }

    @Override
    public final void onComplete(Task<TResult> task) {
        executor.execute(new ContinuationRunnable(this, task));
    }

    @Override
    public final void onResult(TContinuationResult result) {
        resultSource.setResult(result);
    }

    @Override
    public final void onFailure(Exception e) {
        resultSource.setException(e);
    }

    @Override
    public final void onCanceled() {
        resultSource.setCanceled();
    }
}
