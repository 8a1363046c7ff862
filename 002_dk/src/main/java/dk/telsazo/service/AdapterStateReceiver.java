package dk.telsazo.service;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import de.greenrobot.event.EventBus;

import dk.telsazo.library.exception.WrappedIOException;

/**
 * Registered while the service waits for the adapter to come on before a scan. Once it is on, the
 * receiver unregisters itself and starts the scan.
 */
class AdapterStateReceiver extends BroadcastReceiver {
    final TelsazoService service;

    AdapterStateReceiver(TelsazoService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1) == BluetoothAdapter.STATE_ON) {
            service.unregisterReceiver(this);
            try {
                service.getBluetoothManager().startScan(null);
            } catch (WrappedIOException ex) {
                EventBus.getDefault().post(ex);
            }
        }
    }
}
