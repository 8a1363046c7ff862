/*
 * Runs the wrapped runnable on the timer thread while holding the SyncManager lock. The lock is
 * released in finally even if the runnable throws.
 */
package dk.telsazo.lib;

import java.util.TimerTask;

/*package*/ class LockedTimerTask extends TimerTask {
    private SyncManager manager;
    private Runnable runnable;

    LockedTimerTask(SyncManager manager, Runnable runnable) {
        this.manager = manager;
        this.runnable = runnable;
    }

    @Override
    public void run() {
        manager.lock();
        try {
            runnable.run();
        } finally {
            manager.unlock();
        }
    }
}
