/*
 * Asks the server for a fast-auth response for the advertised unit random, passing the command id
 * as index and the device address. It stores the response in the communicator and sets
 * fastAuthSuccess under lock. The finally block wakes waiters whether the request succeeded or
 * failed.
 */
package dk.telsazo.manager.bluetooth;

import android.os.SystemClock;

import java.io.IOException;

import dk.telsazo.library.bluetooth.DeviceRecord;
import dk.telsazo.library.rest.request.CommandRequest;
import dk.telsazo.library.exception.RestErrorException;
import unnamed.ApiClient2;

class FastAuthTask implements Runnable {
    final BluetoothCommunicator communicator;
    final int index;
    final byte[] randomData;
    final DeviceRecord device;

    FastAuthTask(BluetoothCommunicator communicator, int index, byte[] randomData, DeviceRecord device) {
        this.communicator = communicator;
        this.index = index;
        this.randomData = randomData;
        this.device = device;
    }

    @Override
    public void run() {
        long fastAuth = SystemClock.elapsedRealtime();
        try {

            CommandRequest request = new CommandRequest(index, randomData, device.getAddressText());
            // Assigned only when the call returns; on failure the field keeps its earlier value,
            // which connect resets to null beforehand.
            communicator.fastAuthResponse = ApiClient2.fastAuth(communicator.context, request);

            synchronized (communicator.lock) {
                communicator.fastAuthSuccess = true;
            }
            return;
        } catch (IOException
                | RestErrorException ex) {
            synchronized (communicator.lock) {
                communicator.fastAuthSuccess = false;
            }
        } finally {
            String.format("Fast auth packet retrieve total: %d", SystemClock.elapsedRealtime() - fastAuth);
            // Runs on both paths, so a thread in a timed wait re-checks its state without waiting
            // out the full second.
            synchronized (communicator.lock) {
                communicator.lock.notifyAll();
            }
        }
    }
}
