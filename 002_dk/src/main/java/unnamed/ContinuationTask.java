/*
 * Links a finished task to a continuation and a completion source. onComplete hands this object
 * and the finished task to the executor as a ContinuationTask2. onResult, onFailure and onCanceled
 * copy a value, an exception or a cancellation into the shared TaskCompletionSourceImpl.
 */
package unnamed;

import java.util.concurrent.Executor;

final class ContinuationTask<TResult, TContinuationResult>
implements CompleteListener,
OnFailureListener,
ResultCallback<TContinuationResult>,
CompleteCallback<TResult> {
    private final Executor executor;
    final Continuation<TResult, Task<TContinuationResult>> continuation;
    final TaskCompletionSourceImpl<TContinuationResult> taskSource;

    public ContinuationTask(Executor executor, Continuation<TResult, Task<TContinuationResult>> continuation, TaskCompletionSourceImpl<TContinuationResult> taskCompletionSourceImpl) {
        this.executor = executor;
        this.continuation = continuation;
        this.taskSource = taskCompletionSourceImpl;
    }

    @Override
    public final void onComplete(Task<TResult> task) {
        // The work runs on the executor rather than on the thread that reported completion.
        this.executor.execute(new ContinuationTask2(this, task));
    }

    @Override
    public final void onResult(TContinuationResult result) {
        this.taskSource.setResult(result);
    }

    @Override
    public final void onFailure(Exception exception) {
        this.taskSource.setException(exception);
    }

    @Override
    public final void onCanceled() {
        this.taskSource.setCanceled();
    }
}
