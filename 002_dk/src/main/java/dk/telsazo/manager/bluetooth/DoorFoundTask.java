/*
 * Runnable that BluetoothScanManager runs when a door unit is found. It logs a "Door found" entry
 * to ServerLogger, chooses classic or LE transport, connects through the manager's communicator
 * and reports the resulting communication state back to the manager. It reads and writes the
 * manager's paused, idleSince and retryCount fields directly, so it shares that state with the
 * manager and with any other task run against it.
 */
package dk.telsazo.manager.bluetooth;

import de.greenrobot.event.EventBus;

import dk.telsazo.action.UnitModeAction;
import dk.telsazo.library.bluetooth.BluetoothCommunicationMode;
import dk.telsazo.library.bluetooth.BluetoothCommunicationState;
import dk.telsazo.library.bluetooth.BluetoothHelper;
import dk.telsazo.library.bluetooth.DeviceRecord;
import dk.telsazo.library.model.BluetoothUnitMode;
import dk.telsazo.library.model.UnitInfo;
import dk.telsazo.library.model.log.AnyObject;
import dk.telsazo.library.model.log.LogEntry;
import dk.telsazo.library.model.login.MobileConfig;
import dk.telsazo.manager.ServerLogger;

import unnamed.ServerClock;

class DoorFoundTask implements Runnable {
    final DeviceRecord device;
    final UnitInfo session;

    final BluetoothScanManager manager;

    DoorFoundTask(BluetoothScanManager m, DeviceRecord d, UnitInfo s){
        manager = m;
        device = d;
        session = s;
    }

    @Override
    public void run() {
        // While the manager is paused the task does nothing, unless MobileConfig exists and
        // reports continuous mode; a null MobileConfig counts as not continuous.
        if (manager.paused && (MobileConfig.getInstance() == null ||
                !MobileConfig.getInstance().isContinuousMode())) {
            return;
        }
        try {
            // Paused for the whole connection attempt; the finally block clears it on success and
            // on any exception, so later tasks are not shut out.
            manager.paused = true;
            LogEntry logEntry = new LogEntry(ServerClock.serverTimeMillis(),
                    android.arch.persistence.room.f.normalizeMac(device.getAddressText()),
                    24, "Door found", null, null);
            // An idleSince of zero counts as unset; any other value is attached to the log entry
            // as a duration addendum.
            if (manager.idleSince != 0L) {
                logEntry.addAddendum(new AnyObject("AddendumDuration",
                        new AnyObject.ValueHolder(manager.idleSince)));
            }
            ServerLogger.getInstance().addLog(logEntry);
            manager.retryCount = 0;
            BluetoothCommunicationMode mode = BluetoothCommunicationMode.CLASSIC;
            // LE is used only when the unit asks for LE and the phone supports it; every other
            // case, including a null unit mode, stays CLASSIC.
            if (BluetoothUnitMode.LE.equals(session.getBtMode()) &&
                    BluetoothHelper.supportsBluetoothLE(manager.context)) {
                mode = BluetoothCommunicationMode.LE;
            }
            manager.communicator.connect(device, mode, session, manager.scanMode,
                    manager.deviceSessions.get(device));
            manager.onCommunicationStateChanged(BluetoothCommunicationState.READY,
                    device.getDevice());
            if (!BluetoothUnitMode.CLASSIC.equals(manager.getUnitMode())){
                EventBus.getDefault().post(new UnitModeAction());
            }
        } catch (Exception ex){
            // Any exception from logging, mode selection or connect is reported as MAJOR_FAIL for
            // this device.
            manager.onCommunicationStateChanged(BluetoothCommunicationState.MAJOR_FAIL,
                    device.getDevice());
        } finally {
            manager.paused = false;
        }
    }

}
