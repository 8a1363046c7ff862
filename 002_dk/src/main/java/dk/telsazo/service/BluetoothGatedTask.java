/*
 * Holds a service and a BluetoothStateAction so that it can run later as a task that gates
 * delivery of the action behind a Bluetooth enable request.
 */
package dk.telsazo.service;

import dk.telsazo.action.BluetoothStateAction;
import dk.telsazo.library.bluetooth.BluetoothHelper;

class BluetoothGatedTask implements Runnable {

    final TelsazoService      service;
    final BluetoothStateAction event;

    BluetoothGatedTask(final TelsazoService service, final BluetoothStateAction event) {
        this.service = service;
        this.event = event;
    }

    @Override
    public void run() {

        // BluetoothHelper.enableBluetooth gets a DeferredEventTask wrapping this task; running
        // that task passes the event to service.onEventAsync.
        BluetoothHelper.enableBluetooth(service, new DeferredEventTask(this));
    }
}
