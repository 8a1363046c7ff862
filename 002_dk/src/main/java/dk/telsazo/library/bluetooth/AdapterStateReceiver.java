/*
 * Turns adapter state broadcasts into notifyAll on the lock that matches the new state;
 * intermediate states are ignored.
 */
package dk.telsazo.library.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Wakes BluetoothHelper.cycleAdapter when the adapter has turned on or off.
 */
class AdapterStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast without a state reads as ERROR and wakes nobody.
        int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
        if (state == BluetoothAdapter.STATE_ON) {
            // notifyAll requires holding the lock's monitor, so the block synchronizes on the same
            // object it notifies.
            synchronized (BluetoothHelper.enableLock) {
                BluetoothHelper.enableLock.notifyAll();
            }
        } else if (state == BluetoothAdapter.STATE_OFF) {
            synchronized (BluetoothHelper.disableLock) {
                BluetoothHelper.disableLock.notifyAll();
            }
        }
    }
}
