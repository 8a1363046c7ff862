/*
 * Feeds the result of a finished task into the source's continuation, then links the source to the
 * task the continuation returns. An exception thrown by getResult or then reaches the source as a
 * failure or a cancellation, and the method returns without touching any further task.
 */
package unnamed;

import java.util.concurrent.CancellationException;

final class ContinuationRunnable implements Runnable {
    private final ContinuationForwarder source;
    private final Task task;

    ContinuationRunnable(ContinuationForwarder source, Task task) {
        this.source = source;
        this.task = task;
    }

    @Override
    public final void run() {
        Task nextTask;
        try {
            nextTask = this.source.continuation.then(this.task.getResult());
        } catch (TaskFailedException e) {
            // An Exception cause is passed on unwrapped; a cause that is an Error or null leaves
            // the wrapper itself as the failure.
            if (e.getCause() instanceof Exception) {
                this.source.onFailure((Exception) e.getCause());
                return;
            }
            this.source.onFailure(e);
            return;
        } catch (CancellationException e) {
            this.source.onCanceled();
            return;
        } catch (Exception e) {
            this.source.onFailure(e);
            return;
        }

        // A null task cannot carry listeners, so it is reported to the source as a failure.
        if (nextTask == null) {
            this.source.onFailure(new NullPointerException("Continuation returned null"));
        } else {
            // The source receives the outcome of the task the continuation returned
            nextTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, (ResultCallback) this.source);
            nextTask.addOnFailureListener(TaskExecutors.MAIN_THREAD, (OnFailureListener) this.source);
            nextTask.addOnCompleteListener(TaskExecutors.MAIN_THREAD, (CompleteListener) this.source);
        }
    }
}
