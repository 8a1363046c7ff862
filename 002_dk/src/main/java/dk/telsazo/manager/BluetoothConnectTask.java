/*
 * A Runnable that calls BluetoothHelper.cycleAdapter with its context and with the adapter that
 * BluetoothHelper returns for that context.
 */
package dk.telsazo.manager;

import android.content.Context;

import dk.telsazo.library.bluetooth.BluetoothHelper;

class BluetoothConnectTask implements Runnable {
    final Context context;

    BluetoothConnectTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        BluetoothHelper.cycleAdapter(this.context, BluetoothHelper.getBluetoothAdapter(this.context));
    }
}
