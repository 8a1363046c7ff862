package dk.telsazo.manager;

import dk.telsazo.library.bluetooth.BluetoothHelper;

/**
 * Cycles the Bluetooth adapter for the callback manager's context. Nothing is sent to the
 * EventBus.
 */
class BluetoothConnectTask implements Runnable {
    final RegistrationManager.Callback callback;

    BluetoothConnectTask(RegistrationManager.Callback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        BluetoothHelper.cycleAdapter(this.callback.manager.context, BluetoothHelper.getBluetoothAdapter(this.callback.manager.context));
    }
}
