/*
 * Answers pairing-request broadcasts for the connector's own device. It posts a PairDeviceTask to
 * a Handler on the thread that runs onReceive, and that task confirms the pairing. Broadcasts with
 * another action, no device extra, or a different device address are ignored.
 */
package dk.telsazo.library.bluetooth.classic;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

class PairingRequestReceiver extends BroadcastReceiver {

    private final ClassicConnector connector;

    PairingRequestReceiver(ClassicConnector connector) {
        this.connector = connector;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ((intent == null) || (intent.getAction() == null)) {
            return;
        }

        if (ClassicConnector.pairingRequestAction.equals(intent.getAction()) == false) {
            return;
        }

        if (intent.hasExtra(BluetoothDevice.EXTRA_DEVICE) == false) {
            return;
        }

        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

        if (device != null && isConnectorDevice(device)) {
            // new Handler() uses the looper of the current thread, so the confirmation runs after
            // this broadcast is handled.
            Handler handler = new Handler();
            handler.post(new PairDeviceTask(this, device));
        }
    }

    private boolean isConnectorDevice(BluetoothDevice device) {
        // Returns false when there is no connector, no connector device or no address. Otherwise
        // the addresses are compared ignoring case.
        BluetoothDevice target = (connector != null) ? connector.getDevice() : null;

        return target != null && target.getAddress() != null && target.getAddress().equalsIgnoreCase(device.getAddress());
    }
}
