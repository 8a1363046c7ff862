/*
 * Collects completion callbacks and runs them in arrival order against a finished task.
 * addListener only enqueues, while deliver drains the queue one callback at a time. The delivering
 * flag makes any deliver call made during draining return at once, leaving the loop already
 * running to pick up listeners added meanwhile.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.Queue;

final class CompletionQueue<TResult> {
    private final Object lock = new Object();
    private Queue<CompleteCallback<TResult>> pendingListeners;
    private boolean delivering;

    public final void addListener(CompleteCallback<TResult> listener) {
        synchronized (this.lock) {
            if (this.pendingListeners == null) {
                this.pendingListeners = new ArrayDeque<>();
            }

            this.pendingListeners.add(listener);
        }
    }

    public final void deliver(Task<TResult> task) {
        CompleteCallback<TResult> callback;
        synchronized (this.lock) {
            // Returns when no listener was ever added, or when another call is already draining.
            if (this.pendingListeners == null || this.delivering) {
                return;
            }

            this.delivering = true;
        }

        // Callbacks run outside the lock so they may add further listeners
        while (true) {
            synchronized (this.lock) {
                callback = this.pendingListeners.poll();
                if (callback == null) {
                    // The flag is cleared in the same lock as the empty poll, so a listener added
                    // after this waits for the next deliver call.
                    this.delivering = false;
                    break;
                }
            }

            callback.onComplete(task);
        }
    }
}
