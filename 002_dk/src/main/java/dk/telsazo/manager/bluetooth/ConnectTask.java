/*
 * Connects the session on a background thread and hands the outcome to the waiting connect call
 * through the communicator's lock: connected becomes true on success, or lastError is stored and
 * connected becomes false on an EpException or IOException, each followed by notifyAll.
 */
package dk.telsazo.manager.bluetooth;

import android.os.SystemClock;
import android.util.Log;

import java.io.IOException;

import dk.telsazo.library.bluetooth.BluetoothHelper;
import unnamed.BluetoothConnection;
import dk.telsazo.ep.EpException;
import dk.telsazo.ep.IEpClient;
import dk.telsazo.ep.io.BluetoothConnector;
import unnamed.ServerClock;

class ConnectTask implements Runnable {
    final BluetoothCommunicator communicator;
    final IEpClient session;
    final BluetoothConnector connector;

    ConnectTask(BluetoothCommunicator communicator, IEpClient session, BluetoothConnector connector) {
        this.communicator = communicator;
        this.session = session;
        this.connector = connector;
    }

    @Override
    public void run() {
        Exception error;
        try {
            long start = SystemClock.elapsedRealtime();
            String.format("now: %s", ServerClock.currentDate());
            // Blocks until the session is connected, using the helper's address and the current
            // server date.
            session.connect(BluetoothHelper.getAddressOrDefault(communicator.context), connector, ServerClock.currentDate());
            synchronized (communicator.lock) {
                communicator.connected = true;
                communicator.lock.notifyAll();
            }
            String.format("CONNECT total: %d", SystemClock.elapsedRealtime() - start);
            return;
        } catch (EpException ex) {
            error = ex;
        } catch (IOException ex) {
            error = ex;
        }
        Log.e(BluetoothCommunicator.logTag, "Can't connect to device", error);
        // Stored before connected is set under lock, so a waiter woken by notifyAll already sees
        // the error once connected is false.
        communicator.lastError = error;
        // cycle the adapter only for BLE connections
        if (connector instanceof BluetoothConnection) {
            BluetoothHelper.cycleAdapter(communicator.context, BluetoothHelper.getBluetoothAdapter(communicator.context));
        }
        // Notifies only after the adapter cycle, so the waiting thread resumes after that cycle
        // has returned.
        synchronized (communicator.lock) {
            communicator.connected = false;
            communicator.lock.notifyAll();
        }
    }
}
