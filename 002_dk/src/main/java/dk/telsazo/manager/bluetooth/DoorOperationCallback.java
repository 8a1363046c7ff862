/*
 * Handles the result of a command sent to a door unit. Each success or failure is logged through
 * ServerLogger, and then a finally block tells the BluetoothScanManager whether a major operation
 * (command below 10) or a minor one (10 and above) succeeded or failed, so the state update
 * happens even if logging throws. A VerifyException on a door command sets a flag that is checked
 * when a later battery reading (command 17) arrives, to decide whether LowVoltageEvent is posted.
 * The communicator must be a BluetoothScanManager, because both paths cast it.
 */
package dk.telsazo.manager.bluetooth;

import android.bluetooth.BluetoothDevice;

import de.greenrobot.event.EventBus;

import dk.telsazo.library.bluetooth.BluetoothCommunicationState;
import dk.telsazo.library.bluetooth.ScanListener;
import dk.telsazo.library.model.UnitInfo;
import dk.telsazo.library.model.log.AnyObject;
import dk.telsazo.library.model.log.LogEntry;
import dk.telsazo.manager.ServerLogger;

import unnamed.HierarchyBase;
import unnamed.LowVoltageEvent;
import unnamed.ServerClock;
import unnamed.VerifyException;

public class DoorOperationCallback extends FailureCallback {
    /**
     * Set when a door command fails with VerifyException and not cleared anywhere in this class; a
     * low battery reading raises an alert only while it is true.
     */
    private boolean retryRequested = false;

    public DoorOperationCallback(ScanListener communicator, UnitInfo info) {
        super(communicator, info);
    }

    @Override
    public void onFailure(BluetoothDevice device, HierarchyBase hierarchy, Exception ex) {
        if (hierarchy.getCommand() < 10) {
            // door operation failed
            if (ex instanceof VerifyException){
                retryRequested = true;
            }
        }
        try {
            // Nothing is logged when the logger, device or exception is null, but the state change
            // below still happens.
            if (ServerLogger.getInstance() != null && device != null && ex != null) {
                // The event type is command + 100, so a failure of command 3 is logged as 103; the
                // text is the exception's simple class name and its message.
                ServerLogger.getInstance().logEvent(android.arch.persistence.room.f.normalizeMac(device.getAddress()),
                        hierarchy.getCommand() + 100, ex.getClass().getSimpleName() +
                                ": " + ex.getMessage(), hierarchy.getConfirmationToken(), hierarchy.getEncryptedValidityPeriod());
            }
        } finally {
            // Door commands below 10 report MAJOR_FAIL, all others MINOR_FAIL.
            if (hierarchy.getCommand() < 10){
                ((BluetoothScanManager) communicator).onCommunicationStateChanged(
                        BluetoothCommunicationState.MAJOR_FAIL, device);
            } else {
                ((BluetoothScanManager) communicator).onCommunicationStateChanged(
                        BluetoothCommunicationState.MINOR_FAIL, device);
            }
        }
    }
    public void onSuccess(BluetoothDevice device, HierarchyBase hierarchy, String response,
                          BluetoothCommunicator.OpenMethod method, Long duration, byte[] encSession) {
        if (hierarchy.getCommand() == 17){
            // Get battery
            int voltage = Integer.valueOf(response);
            // Example: a critical voltage of 3000 and a reading of 2900 posts LowVoltageEvent only
            // if an earlier door command failed verification; a null critical voltage never posts
            // it.
            if (session.getCriticalVoltage() != null && voltage < session.getCriticalVoltage() &&
                    retryRequested){
                EventBus.getDefault().post(new LowVoltageEvent());
            }
        }

        try {
            if (ServerLogger.getInstance() != null && device != null) {
                LogEntry logEntry = new LogEntry(ServerClock.serverTimeMillis(),
                        android.arch.persistence.room.f.normalizeMac(device.getAddress()),
                        hierarchy.getCommand(),
                        response, hierarchy.getConfirmationToken(), encSession);
                if (hierarchy.getCommand() < 10) {
                    // Door operation successful
                    logEntry.setMessage(hierarchy.getCommand() == 2 ? "Door locked" : "Door opened");
                    // Duration and connection-type addenda are added only when the caller supplied
                    // them.
                    if (duration != null) {
                        logEntry.addAddendum(new AnyObject("AddendumDuration", new AnyObject.ValueHolder(duration)));
                    }
                    if (method != null) {
                        logEntry.addAddendum(new AnyObject("ConnectionType", method));
                    }
                }
                ServerLogger.getInstance().addLog(logEntry);
            }
        } finally {
            // Success is reported in the finally block, so it reaches the manager even when
            // logging throws.
            if (hierarchy.getCommand() < 10){
                ((BluetoothScanManager) communicator).onCommunicationStateChanged(
                        BluetoothCommunicationState.MAJOR_SUCCESS, device);
            } else {
                ((BluetoothScanManager) communicator).onCommunicationStateChanged(
                        BluetoothCommunicationState.MINOR_SUCCESS, device);
            }
        }

    }
}
