package dk.telsazo.service;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Follows the adapter while the service runs: when it is switched off, scanning stops and the
 * communication state returns to READY.
 */
class StateReceiver extends BroadcastReceiver {
    final TelsazoService service;

    StateReceiver(TelsazoService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1) == BluetoothAdapter.STATE_OFF) {
            service.getBluetoothManager().stopScan(false);
        }
    }
}
