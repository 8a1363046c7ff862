package dk.telsazo.service;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered while a lock (BluetoothDeviceAction) waits for the adapter to be switched
 * on. The waiting task replays the action, so once the adapter is on the receiver only
 * unregisters itself.
 */
class LockReceiver extends BroadcastReceiver {
    final TelsazoService service;

    LockReceiver(TelsazoService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1) == BluetoothAdapter.STATE_ON) {
            service.unregisterReceiver(this);
        }
    }
}
