/*
 * Refreshes a unit's settings. It fetches them from the server, and if the buzzer, lock or
 * transmit-strength part is flagged invalid, it has the server build a read-settings exchange that
 * processPackets runs against the unit. It then fetches and posts the settings again. A
 * ToggleEvent starts the run, and a PlaceholderAction ends it after success or any handled checked
 * failure.
 */
package dk.telsazo.manager;

import de.greenrobot.event.EventBus;

import dk.telsazo.action.PlaceholderAction;
import dk.telsazo.library.bluetooth.BluetoothHelper;
import dk.telsazo.library.exception.RestErrorException;
import dk.telsazo.library.exception.WrappedIOException;
import dk.telsazo.library.model.EncryptedPacket;
import dk.telsazo.library.model.Unit;
import dk.telsazo.library.model.settings.Settings;

import java.io.IOException;

import unnamed.ApiClient2;
import dk.telsazo.ep.EpException;
import unnamed.TextBuilder;

class UnitSettingsRefreshTask implements Runnable {
    final DeviceManager manager;
    final Unit unit;

    UnitSettingsRefreshTask(DeviceManager manager, Unit unit) {
        this.manager = manager;
        this.unit = unit;
    }

    @Override
    public void run() {
        EventBus.getDefault().post(new dk.telsazo.event.generic.ToggleEvent(true));
        try {
            try {
                Settings settings = null;
                try {
                    // An I/O failure on this first fetch is posted and leaves settings null, which
                    // skips everything below with no further error event.
                    settings = ApiClient2.getSettings(manager.context, unit.getId());
                } catch (IOException e) {
                    EventBus.getDefault().post(e);
                }

                if (settings != null) {
                    if (!settings.isBuzzerSettingsValid() || !settings.isLockSettingsValid() || !settings.isTxSignalStrengthValid()) {
                        EncryptedPacket packet = ApiClient2.readSettings(manager.context, BluetoothHelper.getAddressOrDefault(manager.context), unit.getBluetoothAddress());
                        manager.processPackets(packet);
                    }
                    // Fetched again even when nothing was read from the unit, so the posted
                    // settings are the server's latest copy.
                    settings = ApiClient2.getSettings(manager.context, unit.getId());
                    EventBus.getDefault().post(settings);
                }

            } catch (RestErrorException e) {
                EventBus.getDefault().post(e.getRestError());
            } catch (IOException e) {
                // The message comes from a string resource looked up by its numeric id.
                EventBus.getDefault().post(new WrappedIOException(manager.context.getString(2131427609), e));
            } catch (EpException e) {
                EventBus.getDefault().post(new WrappedIOException(e));
            }
        } catch (Throwable t) {
            // reached only on unchecked failures
            TextBuilder.unregister(EventBus.getDefault());
            // Rethrows after unregistering, so the PlaceholderAction is never posted on this path;
            // here unregister runs only on unchecked failures, while UnitSettingsTask runs it at
            // the end of its normal path.
            throw t;
        }
        EventBus.getDefault().post(new PlaceholderAction());
    }
}
