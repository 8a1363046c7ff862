/*
 * Reports each outcome on the default EventBus. A ToggleEvent follows enabling Bluetooth.
 * UpdateFinishedEvent is posted only when processPackets returns normally. Otherwise the RestError
 * is posted, or a WrappedIOException for I/O and EpException failures. PlaceholderAction ends each
 * handled outcome. Unchecked throwables trigger TextBuilder.finishTask and are rethrown, so
 * PlaceholderAction is skipped for them.
 */
package dk.telsazo.manager;

import de.greenrobot.event.EventBus;
import dk.telsazo.action.PlaceholderAction;
import dk.telsazo.event.generic.ToggleEvent;
import dk.telsazo.library.bluetooth.BluetoothHelper;
import dk.telsazo.library.exception.RestErrorException;
import dk.telsazo.library.exception.WrappedIOException;
import dk.telsazo.library.model.EncryptedPacket;

import java.io.IOException;

import dk.telsazo.ep.EpException;
import unnamed.TextBuilder;
import unnamed.ApiClient2;
import unnamed.UpdateFinishedEvent;

/**
 * Enables Bluetooth, fetches a configure packet for the user and processes it, then sends
 * UpdateFinishedEvent.
 */
class SendPacketTask implements Runnable {
    final DeviceManager manager;
    final String sessionToken;
    final Long userId;

    SendPacketTask(DeviceManager deviceManager, String str, Long l) {
        this.manager = deviceManager;
        this.sessionToken = str;
        this.userId = l;
    }

    @Override
    public void run() {
        try {
            try {
                BluetoothHelper.enableBluetooth(this.manager.context, null);
                EventBus.getDefault().post(new ToggleEvent(true));
                EncryptedPacket configurePacket = ApiClient2.configurePacket(this.manager.context, this.sessionToken, this.userId);
                // The packet goes through the same DeviceManager.processPackets used by the
                // firmware update task.
                this.manager.processPackets(configurePacket);
                EventBus.getDefault().post(new UpdateFinishedEvent());
            } catch (RestErrorException e) {
                EventBus.getDefault().post(e.getRestError());
            } catch (IOException e2) {
                EventBus.getDefault().post(new WrappedIOException(e2));
            } catch (EpException e3) {
                // EpException is wrapped like an I/O failure, so subscribers cannot tell the two
                // apart by event type.
                EventBus.getDefault().post(new WrappedIOException(e3));
            }
        } catch (Throwable th) {
            TextBuilder.finishTask(EventBus.getDefault());
            throw th;
        }
        EventBus.getDefault().post(new PlaceholderAction());
    }
}
