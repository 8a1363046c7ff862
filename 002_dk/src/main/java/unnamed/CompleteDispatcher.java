/*
 * Forwards a task's completion to a listener on the given executor. Tasks that are not yet
 * complete are ignored. If the listener is null when checked under the lock, nothing is posted;
 * otherwise a PostedCallbackRunnable holding this dispatcher is run on the executor.
 */
package unnamed;

import java.util.concurrent.Executor;

final class CompleteDispatcher<TResult> implements CompleteCallback<TResult> {
    private final Executor executor;
    final Object lock = new Object();
    CompleteListener listener;

    public CompleteDispatcher(Executor executor, CompleteListener completeListener) {
        this.executor = executor;
        this.listener = completeListener;
    }

    @Override
    public final void onComplete(Task task) {
        if (task.isComplete()) {
            synchronized (this.lock) {
                if (this.listener == null) {
                    return;
                }
            }
            this.executor.execute(new PostedCallbackRunnable(this));
        }
    }
}
