/*
 * Runs the wrapped runnable on the timer thread directly, with no SyncManager lock. The manager
 * argument is not kept.
 */
package dk.telsazo.lib;

import java.util.TimerTask;

/*package*/ class RunnableTimerTask extends TimerTask {
    private Runnable runnable;

    RunnableTimerTask(SyncManager manager, Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void run() {
        runnable.run();
    }
}
