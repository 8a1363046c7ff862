/*
 * Holds a service and a BluetoothDeviceAction so that it can run as a task that routes the action
 * through a Bluetooth enable request.
 */
package dk.telsazo.service;

import dk.telsazo.action.BluetoothDeviceAction;
import dk.telsazo.library.bluetooth.BluetoothHelper;

class BluetoothRetryTask implements Runnable {

    final TelsazoService            service;
    final BluetoothDeviceAction   event;

    BluetoothRetryTask(final TelsazoService service, final BluetoothDeviceAction event) {
        this.service = service;
        this.event = event;
    }

    @Override
    public void run() {

        // The DeferredEventRetryTask handed over here wraps this task; running it calls
        // service.onEventAsync with the device action.
        BluetoothHelper.enableBluetooth(service, new DeferredEventRetryTask(this));
    }
}
