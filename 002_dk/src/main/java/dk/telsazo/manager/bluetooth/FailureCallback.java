/*
 * Base class for callbacks that receive the outcome of a command sent to a unit. handleFailure is
 * the entry point for errors. An IOException whose message is "Service discovery failed" is
 * handled in place and logged as an event of its own. Every other exception goes to the subclass's
 * onFailure. The communicator and unit session given to the constructor are shared with
 * subclasses, which use them to report state and read unit limits.
 */
package dk.telsazo.manager.bluetooth;

import android.bluetooth.BluetoothDevice;

import dk.telsazo.library.bluetooth.BluetoothCommunicationState;
import dk.telsazo.library.bluetooth.ScanListener;
import dk.telsazo.library.model.UnitInfo;
import dk.telsazo.manager.ServerLogger;

import java.io.IOException;

import unnamed.HierarchyBase;
import unnamed.ServerClock;

public abstract class FailureCallback {
    protected final ScanListener communicator;
    /**
     * Unit information for the device in use; DoorOperationCallback reads its critical voltage.
     */
    protected UnitInfo session;

    public FailureCallback(ScanListener communicator, UnitInfo info) {
        this.communicator = communicator;
        session = info;
    }

    public abstract void onFailure(BluetoothDevice device, HierarchyBase hierarchy, Exception ex);

    public void handleFailure(BluetoothDevice device, HierarchyBase hierarchy, Exception ex){
        // The message match ignores case, and a null message never matches.
        if (ex instanceof IOException &&
                    "Service discovery failed".equalsIgnoreCase(ex.getMessage())){
            // Service discovery failures are logged without changing the communication state
            FailureCallback callback = (DoorOperationCallback) this;
            if (ex instanceof IOException &&
                    "Service discovery failed".equalsIgnoreCase(ex.getMessage())) {
                if (ServerLogger.getInstance() != null && device != null) {
                    // Logged as type 124 without a confirmation token, and only when both logger
                    // and device exist.
                    ServerLogger.getInstance().logEvent(android.arch.persistence.room.f.normalizeMac(device.getAddress()),
                            124, ex.getClass().getSimpleName() + ": " + ex.getMessage(), null,
                            hierarchy.getEncryptedValidityPeriod());
                }
            } else {
                if (ServerLogger.getInstance() != null && device != null) {
                    ServerLogger.getInstance().logEvent(android.arch.persistence.room.f.normalizeMac(device.getAddress()),
                            hierarchy.getCommand() + 100,
                            ServerClock.serverTimeMillis() + " " + ex.getClass().getSimpleName() + ": "
                                    + ex.getMessage(), null, hierarchy.getEncryptedValidityPeriod());
                }
                ((BluetoothScanManager) callback.communicator).onCommunicationStateChanged(
                        BluetoothCommunicationState.MAJOR_FAIL, device);
            }
        } else {
            // Every other failure, including a non-IO exception and a null ex, goes to the
            // subclass's onFailure, which decides the state change.
            onFailure(device, hierarchy, ex);
        }
    }

}
