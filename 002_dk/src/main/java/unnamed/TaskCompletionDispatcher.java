/*
 * When a task completes, schedules an OnCompleteRunnable for it on the given executor, unless the
 * listener has already been cleared to null.
 */
package unnamed;

import java.util.concurrent.Executor;

/**
 * Handles sending {@link Task} completion events to their corresponding
 * {@link OnCompleteListener}.
 */
final class TaskCompletionDispatcher<TResult> implements CompleteCallback<TResult> {

    final Object lock = new Object();
    private final Executor executor;
    OnCompleteListener<TResult> listener;

    public TaskCompletionDispatcher(Executor executor,
                                    OnCompleteListener<TResult> listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public final void onComplete(Task<TResult> task) {
        // The null check reads the listener under the shared lock, but the lock is released before
        // execute, so the listener can still change after this check.
        synchronized (lock) {
            if (listener == null) {
                return;
            }
        }

        executor.execute(new OnCompleteRunnable(this, task));
    }
}
