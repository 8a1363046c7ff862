/*
 * Registers a unit. It ensures Bluetooth is on, asks the server to open a packet exchange for the
 * unit's address and runs it through DeviceManager.processPackets. On success it posts a sticky
 * AdapterInfoEvent holding a DeviceRecord for the unit and the unit's info. A REST error posts its
 * error object, and I/O and EP failures are each wrapped in WrappedIOException.
 */
package dk.telsazo.manager;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import de.greenrobot.event.EventBus;

import dk.telsazo.event.registration.AdapterInfoEvent;
import dk.telsazo.library.bluetooth.BluetoothHelper;
import dk.telsazo.library.bluetooth.DeviceRecord;
import dk.telsazo.library.exception.RestErrorException;
import dk.telsazo.library.exception.WrappedIOException;
import dk.telsazo.library.model.EncryptedPacket;
import dk.telsazo.library.model.Unit;
import dk.telsazo.library.model.UnitInfo;

import java.io.IOException;

import unnamed.ApiClient2;
import dk.telsazo.ep.EpException;

class UnitRegistrationTask implements Runnable {
    final DeviceManager manager;
    final Unit unit;
    final Context context;

    UnitRegistrationTask(DeviceManager manager, Context context, Unit unit) {
        this.manager = manager;
        this.context = context;
        this.unit = unit;
    }

    @Override
    public void run() {
        try {
            BluetoothHelper.enableBluetooth(context, null);

            EncryptedPacket packet = ApiClient2.openPacket(context, unit.getBluetoothAddress(), null);
            UnitInfo unitInfo = packet.getKeyConfiguration();
            // The device is looked up by the address from the server's key configuration, not from
            // unit, and before the exchange, so the event can carry it afterwards.
            BluetoothDevice bluetoothDevice = BluetoothHelper.getBluetoothAdapter(context).getRemoteDevice(BluetoothHelper.formatAddress(unitInfo.getNormalizedBluetoothAddress()));
            manager.processPackets(packet);


            // Sticky, so a subscriber that registers later still receives the latest result; the
            // DeviceRecord gets a fixed 0 and null rather than values from a scan.
            EventBus.getDefault().postSticky(new AdapterInfoEvent(new DeviceRecord(bluetoothDevice, 0, null), unitInfo));
        } catch (RestErrorException e) {
            EventBus.getDefault().post(e.getRestError());
        } catch (IOException e) {
            EventBus.getDefault().post(new WrappedIOException(e));
        } catch (EpException e) {
            EventBus.getDefault().post(new WrappedIOException(e));
        }
    }
}
