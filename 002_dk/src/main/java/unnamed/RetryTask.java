package unnamed;

/**
 * Connects the GATT again after a failed service discovery.
 */
class RetryTask implements Runnable {
    final GattEventHandler handler;

    RetryTask(GattEventHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.owner.connectGatt();
    }
}
