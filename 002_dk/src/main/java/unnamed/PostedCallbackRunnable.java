/*
 * Runnable that calls the coordinator's listener onComplete, if one is set, while holding the
 * coordinator's lock.
 */
package unnamed;

final class PostedCallbackRunnable implements Runnable {
    private final CompleteDispatcher coordinator;

    PostedCallbackRunnable(CompleteDispatcher completeDispatcher) {
        this.coordinator = completeDispatcher;
    }

    @Override
    public final void run() {
        // Holding the lock keeps the null check and the call together against other code
        // synchronized on it.
        synchronized (this.coordinator.lock) {
            if (this.coordinator.listener != null) {
                this.coordinator.listener.onComplete();
            }
        }
    }
}
