/*
 * Runnable that, when run, passes the wrapped BluetoothRetryTask's event to that task's service
 * through onEventAsync.
 */
package dk.telsazo.service;

class DeferredEventRetryTask implements Runnable {
    final BluetoothRetryTask task;

    DeferredEventRetryTask(BluetoothRetryTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.service.onEventAsync(task.event);
    }
}
