/*
 * Runnable whose run calls finishScan on the scanner it was given.
 */
package unnamed;

class ActionRunnable
implements Runnable {
    final BleScanner task;

    ActionRunnable(BleScanner bleScanner) {
        this.task = bleScanner;
    }

    @Override
    public void run() {
        this.task.finishScan();
    }
}
