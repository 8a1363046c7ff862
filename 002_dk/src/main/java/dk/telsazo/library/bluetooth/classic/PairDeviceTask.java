/*
 * Runs on a Handler to confirm a pairing request for one device through
 * BluetoothHelper.confirmPairing.
 */
package dk.telsazo.library.bluetooth.classic;

import android.bluetooth.BluetoothDevice;

import dk.telsazo.library.bluetooth.BluetoothHelper;

class PairDeviceTask implements Runnable {

    final BluetoothDevice device;

    PairDeviceTask(PairingRequestReceiver pairingRequestReceiver, BluetoothDevice device) {
        this.device = device;
    }

    @Override
    public void run() {
        BluetoothHelper.confirmPairing(device, true);
    }
}
