package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.os.SystemClock;

/**
 * Retries a failed LE scan start after a short pause.
 */
class ScanRetryTask implements Runnable {
    final BleScanner scanner;
    final BluetoothAdapter adapter;

    ScanRetryTask(BleScanner scanner, BluetoothAdapter adapter) {
        this.scanner = scanner;
        this.adapter = adapter;
    }

    @Override
    public void run() {
        SystemClock.sleep(500);
        scanner.startScan();
    }
}
