package dk.telsazo.lib;

import java.util.TimerTask;

/*package*/ class SyncManager$3 extends TimerTask {
    private Runnable runnable;

    SyncManager$3(SyncManager manager, Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void run() {
        runnable.run();
    }
}
