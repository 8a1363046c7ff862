/*
 * Asks the server to confirm firmware for the device name stored on the manager's current
 * connection. If a firmware with an ID comes back, its confirmation token replaces deviceName, the
 * unit is scanned for under the DFU service, and performDfu runs. Otherwise the unit is scanned
 * for under the normal service and an update is scheduled with the connection's address and
 * lastSeen. I/O and REST errors are posted on the EventBus. An interruption is only printed.
 */
package dk.telsazo.manager;

import de.greenrobot.event.EventBus;
import dk.telsazo.library.exception.RestErrorException;
import dk.telsazo.library.exception.WrappedIOException;
import dk.telsazo.library.model.Firmware;

import java.io.IOException;
import java.util.UUID;

import unnamed.ApiClient2;
import unnamed.BluetoothConnection;

class FirmwareCheckTask implements Runnable {
    final DeviceManager manager;

    FirmwareCheckTask(DeviceManager deviceManager) {
        this.manager = deviceManager;
    }

    @Override
    public void run() {
        try {
            Firmware confirmFirmware = ApiClient2.confirmFirmware(this.manager.context, this.manager.connection.deviceName);
            if (confirmFirmware != null && confirmFirmware.getFirmwareId() != null) {
                // deviceName is overwritten before performDfu receives the connection, so DFU sees
                // the token, not the original name.
                this.manager.connection.deviceName = confirmFirmware.getConfirmationToken();
                // Both branches scan with a 20000 ms timeout. Only this one passes true as the
                // third argument.
                this.manager.scanForDevice(this.manager.connection.address, new UUID[]{DeviceManager.dfuUuid}, true, 20000L);
                this.manager.performDfu(this.manager.context, this.manager.connection, confirmFirmware);
                return;
            }
            this.manager.scanForDevice(this.manager.connection.address, new UUID[]{BluetoothConnection.SERVICE_UUID}, false, 20000L);
            this.manager.scheduleUpdate(this.manager.connection.address, this.manager.connection.lastSeen);
        } catch (IOException e) {
            EventBus.getDefault().post(new WrappedIOException(e));
        } catch (RestErrorException e2) {
            EventBus.getDefault().post(e2.getRestError());
        } catch (InterruptedException e3) {
            e3.printStackTrace();
        }
    }
}
