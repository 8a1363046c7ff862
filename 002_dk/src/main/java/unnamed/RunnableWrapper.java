package unnamed;

import android.os.Process;

/**
 * Runs a task on a factory-made thread after giving that thread the requested priority.
 */
class RunnableWrapper implements Runnable {

    private final Runnable runnable;
    private final int priority;

    RunnableWrapper(Runnable runnable, int priority) {
        this.runnable = runnable;
        this.priority = priority;
    }

    @Override
    public void run() {
        Process.setThreadPriority(priority);
        runnable.run();
    }
}
