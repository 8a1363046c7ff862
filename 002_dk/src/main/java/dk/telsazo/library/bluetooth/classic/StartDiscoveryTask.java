/*
 * Second attempt to start discovery, run on its own thread after startDiscovery failed in
 * ClassicScanner.startScan.
 */
package dk.telsazo.library.bluetooth.classic;

import android.bluetooth.BluetoothAdapter;

import dk.telsazo.library.bluetooth.BluetoothHelper;

class StartDiscoveryTask implements Runnable {

	final ClassicScanner scanner;
	final BluetoothAdapter adapter;

	StartDiscoveryTask(ClassicScanner scanner, BluetoothAdapter adapter) {
		this.scanner = scanner;
		this.adapter = adapter;
	}

	@Override
	public void run() {
		// The adapter is cycled through BluetoothHelper before the retry. On success the stop
		// timer is scheduled; on failure discovering stays false and nothing further happens.
		BluetoothHelper.cycleAdapter(scanner.context, adapter);
		scanner.discovering = adapter.startDiscovery();

		if (scanner.discovering) {
			scanner.scheduleStopScan();
		}
	}
}
