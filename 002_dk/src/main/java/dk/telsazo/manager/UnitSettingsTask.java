/*
 * Writes new settings to a unit. After enabling Bluetooth and posting a ToggleEvent, it asks the
 * server for a write-settings packet exchange, runs it through DeviceManager.processPackets and
 * posts the settings object as confirmation. A failure posts the REST error or a
 * WrappedIOException, and TextBuilder.unregister runs at the end unless an unchecked exception
 * escapes.
 */
package dk.telsazo.manager;

import de.greenrobot.event.EventBus;

import dk.telsazo.event.generic.ToggleEvent;
import dk.telsazo.library.bluetooth.BluetoothHelper;
import dk.telsazo.library.exception.RestErrorException;
import dk.telsazo.library.exception.WrappedIOException;
import dk.telsazo.library.model.EncryptedPacket;
import dk.telsazo.library.model.settings.Settings;

import java.io.IOException;

import unnamed.ApiClient2;
import dk.telsazo.ep.EpException;
import unnamed.TextBuilder;

class UnitSettingsTask implements Runnable {
    final DeviceManager manager;
    final String address;
    final Settings settings;

    UnitSettingsTask(DeviceManager manager, String address, Settings settings) {
        this.manager = manager;
        this.address = address;
        this.settings = settings;
    }

    @Override
    public void run() {
        try {
            BluetoothHelper.enableBluetooth(manager.context, null);
            EventBus.getDefault().post(new ToggleEvent(true));
            EncryptedPacket packet = null;
            // written turns false only when building the packet fails; if the server returns a
            // null packet, nothing reaches the unit but the settings are still posted.
            boolean written = true;
            try {
                packet = ApiClient2.writeSettings(manager.context, BluetoothHelper.getAddressOrDefault(manager.context), address, settings);
            } catch (IOException e) {
                written = false;
                EventBus.getDefault().post(e);
            }

            if (packet != null) {
                // An I/O or EP failure during the exchange goes to the outer catch, so the
                // settings are not posted.
                manager.processPackets(packet);
            }

            if (written) {
                EventBus.getDefault().post(settings);
            }

        } catch (RestErrorException e) {
            EventBus.getDefault().post(e.getRestError());
        } catch (IOException e) {
            EventBus.getDefault().post(new WrappedIOException(manager.context.getString(2131427609), e));
        } catch (EpException e) {
            EventBus.getDefault().post(new WrappedIOException(e));
        }

        TextBuilder.unregister(EventBus.getDefault());
    }
}
