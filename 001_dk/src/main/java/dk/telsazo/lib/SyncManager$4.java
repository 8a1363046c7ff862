package dk.telsazo.lib;

import java.util.TimerTask;

/*package*/ class SyncManager$4 extends TimerTask {
    private SyncManager manager;
    private Runnable runnable;

    SyncManager$4(SyncManager manager, Runnable runnable) {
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
