/*
 * Runnable that, when run, passes the wrapped BluetoothGatedTask's event to that task's service
 * through onEventAsync.
 */
package dk.telsazo.service;

class DeferredEventTask implements Runnable {
    final BluetoothGatedTask task;

    DeferredEventTask(BluetoothGatedTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.service.onEventAsync(task.event);
    }
}
