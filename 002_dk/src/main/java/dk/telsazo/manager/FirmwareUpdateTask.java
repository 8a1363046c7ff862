/*
 * Runs one firmware update over a fresh Connection set on the shared DeviceManager. It scans first
 * for the unit's normal service and falls back to the DFU service. When found in normal mode, it
 * also processes a reprogram packet. The resulting flag z and the bootload state are sent to
 * getNextFirmware, and a returned firmware with an ID leads to performDfu. Every failure ends as a
 * posted event: FirmwareUpToDate, a RestError or a WrappedIOException.
 */
package dk.telsazo.manager;

import dk.telsazo.R;

import android.text.TextUtils;

import de.greenrobot.event.EventBus;
import dk.telsazo.library.bluetooth.BluetoothHelper;
import dk.telsazo.library.exception.RestError;
import dk.telsazo.library.exception.RestErrorException;
import dk.telsazo.library.exception.WrappedIOException;
import dk.telsazo.library.model.EncryptedPacket;
import dk.telsazo.library.model.Firmware;

import java.io.IOException;
import java.util.Map;
import java.util.UUID;

import unnamed.ApiClient2;
import unnamed.BluetoothConnection;
import unnamed.UpdateFinishedEvent;
import unnamed.FirmwareUpToDate;
import unnamed.TextHolder;

/**
 * Finds the unit over BLE and sends a firmware packet if it is in normal mode. It then asks for
 * the next firmware and runs DFU when one is offered. Otherwise UpdateFinishedEvent is sent.
 */
class FirmwareUpdateTask implements Runnable {
    /**
     * Passed unchanged to reprogramPacket.
     */
    final boolean forceUpdate;
    final DeviceManager manager;
    /**
     * Used both as the scan target in every scanForDevice call and as the token in the API calls.
     */
    final String sessionToken;
    /**
     * Stored as the connection's lastSeen and sent with the reprogram request.
     */
    final Long userId;

    FirmwareUpdateTask(DeviceManager deviceManager, Long l, String str, boolean z) {
        this.manager = deviceManager;
        this.userId = l;
        this.sessionToken = str;
        this.forceUpdate = z;
    }

    @Override
    public void run() {
        try {
            Firmware firmware = null;
            // Replaces whatever connection the manager held. The steps below fill lastSeen,
            // address, secret and deviceName on this one.
            this.manager.connection = this.manager.new Connection();
            this.manager.connection.lastSeen = this.userId;
            String str = null;
            Integer bootloadState;
            boolean z;
            try {
                // A WrappedIOException from this 10000 ms scan leaves str null and the bootload
                // state null, which routes to the bootloader scan.
                Map.Entry scanForDevice = this.manager.scanForDevice(this.sessionToken, new UUID[]{BluetoothConnection.SERVICE_UUID}, false, 10000L);
                str = (String) scanForDevice.getKey();
                bootloadState = (Integer) scanForDevice.getValue();
            } catch (WrappedIOException e4) {
                bootloadState = null;
            }
            // Null and empty both count as not found.
            if (TextUtils.isEmpty(str)) {
                // Unit not found in normal mode, look for it in bootloader mode
                try {
                    Map.Entry scanForDevice2 = this.manager.scanForDevice(this.sessionToken, new UUID[]{DeviceManager.dfuUuid}, true, 20000L);
                    String address = (String) scanForDevice2.getKey();
                    bootloadState = (Integer) scanForDevice2.getValue();
                    this.manager.connection.address = address;
                    // z becomes true only when the bootloader scan succeeds. If that scan also
                    // fails, z is false and address stays unset until the later check.
                    z = true;
                } catch (WrappedIOException e5) {
                    z = false;
                }
            } else {
                try {
                    EventBus.getDefault().post(new TextHolder(this.manager.context.getString(R.string.dfu_reading_unit)));
                    EncryptedPacket packet = ApiClient2.reprogramPacket(this.manager.context,
                            BluetoothHelper.getAddressOrDefault(this.manager.context), this.sessionToken, this.userId, this.forceUpdate, true);
                    // This token becomes the secret that getNextFirmware receives.
                    this.manager.connection.secret = packet.getToken();
                    this.manager.processPackets(packet);
                    z = false;
                } catch (RestErrorException e6) {
                    // Only UNIT_FIRMWARE_WITHOUT_AKEP is tolerated, and it sets z to true. Any
                    // other REST error goes to the outer handler.
                    if (!RestError.ErrorCode.UNIT_FIRMWARE_WITHOUT_AKEP.equals(e6.getRestError().getErrorCode())) {
                        throw e6;
                    }
                    z = true;
                } catch (Exception e7) {
                    e7.printStackTrace();
                    z = true;
                }
                // The normal-mode address is kept whether the packet step succeeded or not.
                this.manager.connection.address = str;
            }
            try {
                // The secret is still null here unless a packet was received. FIRMWARE_UP_TO_DATE
                // from this call leaves firmware null, which leads to UpdateFinishedEvent rather
                // than FirmwareUpToDate.
                firmware = ApiClient2.getNextFirmware(this.manager.context, this.manager.connection.secret, this.sessionToken, z, bootloadState);
            } catch (RestErrorException e8) {
                if (!e8.getRestError().getErrorCode().equals(RestError.ErrorCode.FIRMWARE_UP_TO_DATE)) {
                    throw e8;
                }
            }
            // A firmware without an ID is treated the same as no firmware.
            if (firmware != null && firmware.getFirmwareId() != null) {
                this.manager.connection.deviceName = firmware.getConfirmationToken();
                // Empty only when neither earlier scan recorded an address. One more 20000 ms DFU
                // scan then supplies it.
                if (TextUtils.isEmpty(this.manager.connection.address)) {
                    Map.Entry scanForDevice3 = this.manager.scanForDevice(this.sessionToken, new UUID[]{DeviceManager.dfuUuid}, true, 20000L);
                    this.manager.connection.address = (String) scanForDevice3.getKey();
                }
                this.manager.performDfu(this.manager.context, this.manager.connection, firmware);
                // Returning here skips UpdateFinishedEvent.
                return;
            }
            EventBus.getDefault().post(new UpdateFinishedEvent());
        } catch (RestErrorException e3) {
            e3.printStackTrace();
            // Among the steps shown, this code can only arrive from reprogramPacket via the
            // rethrow above, because the getNextFirmware catch absorbs FIRMWARE_UP_TO_DATE.
            if (RestError.ErrorCode.FIRMWARE_UP_TO_DATE.equals(e3.getRestError().getErrorCode())) {
                EventBus.getDefault().post(new FirmwareUpToDate(this.sessionToken));
            } else {
                EventBus.getDefault().post(e3.getRestError());
            }
        } catch (IOException e) {
            e.printStackTrace();
            EventBus.getDefault().post(new WrappedIOException(e));
        } catch (InterruptedException e2) {
            e2.printStackTrace();
            EventBus.getDefault().post(new WrappedIOException(e2));
        }
    }

}
