/*
 * Runs classic Bluetooth discovery and looks up one device by address. findDevice clears the found
 * list, calls startScan to register this receiver and start discovery, then waits on foundDevices
 * and rechecks every found device's normalized address after each wakeup. The wait ends on a
 * match, when the SyncTime deadline passes, or once the receiver is unregistered, and stopScan
 * always runs afterwards. onReceive adds accepted devices and wakes the waiter; when discovery
 * finishes it unregisters, so findDevice returns null. foundDevices is both the list and the
 * monitor shared by the broadcast thread and the caller.
 */
package dk.telsazo.lib.bluetooth.classic;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import dk.telsazo.lib.SyncManager;
import dk.telsazo.lib.SyncTime;
import dk.telsazo.lib.bluetooth.BluetoothConnector2;
import dk.telsazo.lib.exception.TelsazoException;
import dk.telsazo.lib.util.StringUtils;
import dk.telsazo.library.bluetooth.BluetoothHelper;

import java.util.ArrayList;
import java.util.List;

public class ClassicScanner extends BroadcastReceiver implements BluetoothConnector2 {
    Context context;
    /**
     * Holds the devices seen during the current findDevice run and is the monitor for findDevice,
     * stopScan, onDeviceFound and the discovery-finished handler.
     */
    private final List<BluetoothDevice> foundDevices = new ArrayList<>();
    private final Object monitor = new Object();
    private BluetoothAdapter bluetoothAdapter;
    private boolean mIsRegistered;
    private volatile boolean mDiscoveryStarted;

    public ClassicScanner(Context context, BluetoothAdapter bluetoothAdapter) {
        this.context = context;
        this.bluetoothAdapter = bluetoothAdapter;
    }

    public ClassicScanner(Context context, SyncManager syncManager, BluetoothAdapter bluetoothAdapter) {
        this.context = context;
        this.bluetoothAdapter = bluetoothAdapter;
    }

    public void startScan() {
        // Reset so that DISCOVERY_FINISHED is ignored until a DISCOVERY_STARTED broadcast arrives.
        mDiscoveryStarted = false;
        // The flag keeps the receiver from being registered twice.
        if (!mIsRegistered) {
            // Register for broadcasts when a device is discovered.
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(BluetoothDevice.ACTION_FOUND);
            intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
            intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
            intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            context.registerReceiver(this, intentFilter);
            mIsRegistered = true;
        }

        // 2. Start discovery
        final BluetoothAdapter adapter = BluetoothHelper.getBluetoothAdapter(context);

        if (adapter.isDiscovering()) {
            adapter.cancelDiscovery();
        }

        // When discovery refuses to start, BluetoothHelper.cycleAdapter runs on a new thread so
        // startScan returns without waiting for it.
        if (!adapter.startDiscovery()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    BluetoothHelper.cycleAdapter(context, adapter);
                }
            }).start();
        }
    }

    /**
     * Runs a discovery until the device with the normalized address is found, the time is up or
     * the scan is stopped; null when it was not found.
     */
    @Override
    public BluetoothDevice findDevice(String address, long timeoutMs) throws TelsazoException {
        // The lock is held throughout but released by wait(), which lets onDeviceFound and the
        // finish handler add devices and notify.
        synchronized (foundDevices) {
            foundDevices.clear();
            startScan();
            long endTime = SyncTime.getSyncTime() + timeoutMs;
            try {
                while (mIsRegistered && SyncTime.getSyncTime() < endTime) {
                    for (BluetoothDevice device : foundDevices) {
                        // Only the found device's address is normalized, so the address argument
                        // must already be in normalized form.
                        if (StringUtils.normalizeBluetoothAddress(device.getAddress()).equals(address)) {
                            return device;
                        }
                    }
                    // Math.max keeps the timeout at least 1 ms because wait(0) would block with no
                    // limit; with 0 ms left it waits 1 ms and the loop condition then ends the
                    // search.
                    foundDevices.wait(Math.max(1, endTime - SyncTime.getSyncTime()));
                }
                // Reached on timeout, or after stopScan or the end of discovery unregistered the
                // receiver.
                return null;
            } catch (InterruptedException e) {
                throw new TelsazoException(e);
            } finally {
                // Runs on every exit, including a match; re-entering the foundDevices lock already
                // held here is allowed for Java monitors.
                stopScan();
            }
        }
    }

    /**
     * Stop scanning NOW.
     */
    public void stopScan() {
        synchronized (foundDevices) {
            // Unregistering a receiver twice throws IllegalArgumentException, so the flag gates
            // it.
            if (mIsRegistered) {
                context.unregisterReceiver(this);
                mIsRegistered = false;
            }
            if (bluetoothAdapter.isDiscovering()) {
                bluetoothAdapter.cancelDiscovery();
            }

            // Wakes findDevice, which then sees mIsRegistered false and returns null.
            foundDevices.notifyAll();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getAction() == null) {
            return;
        }
        switch (intent.getAction()) {
            case BluetoothDevice.ACTION_FOUND:
                if (!intent.hasExtra(BluetoothDevice.EXTRA_DEVICE)) {
                    return;
                }
                BluetoothDevice device = (BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Only addresses accepted by StringUtils.isTelsazoDevice are reported.
                if (!StringUtils.isTelsazoDevice(device.getAddress())) {
                    return;
                }
                int rssi = intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, (short) 0);
                if (rssi == 0) {// a missing RSSI (0) counts as the weakest signal
                    rssi = Integer.MIN_VALUE;
                }
                onDeviceFound(device, rssi);
                break;
            case BluetoothAdapter.ACTION_DISCOVERY_STARTED:
                // Lets the next DISCOVERY_FINISHED broadcast end the scan.
                mDiscoveryStarted = true;
                synchronized (monitor) {
                    monitor.notifyAll();
                }
                break;
            case BluetoothAdapter.ACTION_DISCOVERY_FINISHED:
                // Skipped when stopScan() already unregistered or the discovery begun by startScan()
                // has not started yet. Otherwise waiters on foundDevices are woken as in stopScan().
                synchronized (foundDevices) {
                    if (mIsRegistered && mDiscoveryStarted) {
                        context.unregisterReceiver(this);
                        mIsRegistered = false;
                        foundDevices.notifyAll();
                    }
                }
                break;
        }
    }

    /**
     * Called when a device has been found
     *
     * @param device BluetoothDevice instance.
     * @param rssi   RSSI reported with the discovery, or Integer.MIN_VALUE if none was reported.
     */
    public void onDeviceFound(BluetoothDevice device, int rssi) {
        synchronized (foundDevices) {
            // Duplicates are not filtered; findDevice rescans the whole list after each notify.
            foundDevices.add(device);
            foundDevices.notifyAll();
        }
    }
}
