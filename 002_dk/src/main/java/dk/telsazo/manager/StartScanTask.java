/*
 * A Runnable that starts an LE scan when run, so the call happens on whichever thread executes it.
 */
package dk.telsazo.manager;

import android.bluetooth.BluetoothAdapter;

import java.util.UUID;

/**
 * Starts an LE scan for the given services on a background thread.
 */
class StartScanTask implements Runnable {
    final DeviceManager manager;
    final BluetoothAdapter adapter;
    final UUID[] uuids;
    final BluetoothAdapter.LeScanCallback callback;

    StartScanTask(DeviceManager manager, BluetoothAdapter adapter, UUID[] uuids, BluetoothAdapter.LeScanCallback callback) {
        this.manager = manager;
        this.adapter = adapter;
        this.uuids = uuids;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Only devices advertising every UUID in uuids are reported to callback.
        adapter.startLeScan(uuids, callback);
    }
}
