package dk.telsazo.lib;

import dk.telsazo.lib.exception.TaskException;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

/**
 * <p>This class implements an Executor-based <code>AsyncTask</code>.</p>
 *
 * <p>In order to reuse this for different types of tasks please subclass it
 * and implement <code>executeInternal()</code>.</p>
 */
public abstract class ExecutorTask<T> extends AbstractTask<T> {
    /** The executor library service. */
    private ExecutorService executor;

    /**
     * Assigned only by execute(). cancel() dereferences it, so execute() must run before cancel().
     */
    private Future<?> future;

    /** The current callback. */
    private TaskCallback<T> callback;

    // The task states.
    boolean started = false, cancelled = false;

    // A general purpose lock between started and cancelled.
    final Object lock = new Object();

    public ExecutorTask(ExecutorService executor) {
        this.executor = executor;
    }

    /**
     * <p>Attempts to cancel execution of this task.</p>
     * <p>
     * Cancelling a task can only stop us from executing any part of the
     * task - if the task is already running cancel() will not help.
     * </p>
     */
    @Override
    public void cancel() {
        // cancel(false) never interrupts a running thread. It still returns true while run() is in
        // progress, which is why started is checked below.
        if (future.cancel(false)) {
            synchronized (lock) {
                if (started) {
                    // The task has started. There is nothing
                    // we can do to stop it at this point.
                    return;
                }
                // Task has just been cancelled.
                cancelled = true;
            }
            // Task has been cancelled from outside. Inform caller.
            callback.onError(new TaskException(new InterruptedException()));
        }
    }

    /**
     * <p>This method should not be overridden by subclasses - use executeInternal() instead!</p>
     */
    @Override
    public void execute(final TaskCallback<T> callback) {
        // Stored before submitting so that cancel() can report to this callback.
        this.callback = callback;

        future = executor.submit(
                new Runnable() {
                    @Override
                    public void run() {
                        // Checking cancelled and setting started under one lock means exactly one
                        // side wins: either executeInternal() runs or cancel() reports onError,
                        // never both.
                        synchronized (lock) {
                            if (cancelled) {
                                // Cancelled before we had a chance
                                // to actually run the task. Skip the
                                // calling executeInternal().
                                return;
                            }
                            // Aha, executeInternal() is being executed - too
                            // late for interrupts to make a difference.
                            started = true;
                        }
                        // Runs outside the lock, so a long task does not block cancel().
                        executeInternal(callback);
                    }
                }
        );
    }

    /**
     * Override this. Implement the task here. This thread is running in an Executor
     * thread - you can block this thread from here without ANR-ing.
     */
    public abstract void executeInternal(TaskCallback<T> callback);

}
