/*
 * Switches the scan manager to READY with no device. It restarts scanning only when a MobileConfig
 * exists, door names are enabled and the manager reports the BLE feature.
 */
package dk.telsazo.manager.bluetooth;

import de.greenrobot.event.EventBus;
import dk.telsazo.library.bluetooth.BluetoothCommunicationState;
import dk.telsazo.library.exception.WrappedIOException;
import dk.telsazo.library.model.login.MobileConfig;

class ReadyTask implements Runnable {
    final BluetoothScanManager listener;

    ReadyTask(BluetoothScanManager listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // switch state
        listener.onCommunicationStateChanged(BluetoothCommunicationState.READY, null);
        if (MobileConfig.getInstance() != null && MobileConfig.getInstance().isShowDoorNamesEnabled()) {
            if (listener.hasBleFeature()) {
                try {
                    listener.startScan(null);
                } catch (WrappedIOException e) {
                    // A scan start failure is posted on the EventBus rather than thrown out of
                    // run.
                    EventBus.getDefault().post(e);
                }
            }
        }
    }
}
