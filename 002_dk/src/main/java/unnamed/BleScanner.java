/*
 * Runs a Bluetooth LE scan through the adapter's callback API and forwards devices with a fixed
 * address prefix to the listener, which is cast to BluetoothScanManager. While registering, a
 * timed stop is posted on the main-thread handler. A failed start is retried up to three times on
 * a new thread before NetworkIOException is posted to the EventBus. Both stopScan and finishScan
 * end by letting the manager run its next LE scan cycle.
 */
package unnamed;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import dk.telsazo.library.bluetooth.BluetoothCommunicationMode;
import dk.telsazo.library.bluetooth.BluetoothHelper;
import dk.telsazo.library.bluetooth.ConnectionListener;
import dk.telsazo.library.bluetooth.StateListener;
import dk.telsazo.library.exception.NetworkIOException;
import dk.telsazo.manager.bluetooth.BluetoothScanManager;

import java.util.UUID;

@TargetApi(18)
public class BleScanner implements ConnectionListener,
		BluetoothAdapter.LeScanCallback {
	private static final String TAG = "Xi";
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private boolean scanning = false;
	private boolean registering = false;
	private long scanStartTime;
	private StateListener listener;
	private Integer scanTimeout;
	private int retryCount = 0;

	private static final UUID[] UUIDS = new UUID[]{UUID.fromString("4d3dc300-444d-11e2-a641-0002a5d5c51b"),
										UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb")};

	ContextWrapper context;

	public BleScanner(ContextWrapper context, StateListener listener, Integer scanTimeout) {
		this.context = context;
		this.listener = listener;
		this.scanTimeout = scanTimeout;
	}

	/**
	 * Pending timed stops are cancelled first, even when no scan is running. The method returns
	 * early, without a callback, if there is no scan or no adapter. Otherwise it stops the scan
	 * and, unless skipListenerRun is true, calls runScanCycle.
	 */
	public void stopScan(boolean skipListenerRun) {
		String.format("stopScan SCANNING: %b", scanning);
		mainHandler.removeCallbacksAndMessages(null);

		if (!scanning) {
			return;
		}
		BluetoothAdapter bleAdapter = BluetoothHelper.getBluetoothAdapter(this.context);
		if (bleAdapter == null) {
			return;
		}
		if (scanning) {
			bleAdapter.stopLeScan(this);
			scanning = false;
		}
		String.format("SCANNING: %b", scanning);
		if (skipListenerRun) {
			return;
		}
		((BluetoothScanManager) listener).runScanCycle(BluetoothCommunicationMode.LE);
	}

	public Integer getScanTimeout() {
		return scanTimeout;
	}

	public boolean isScanning() {
		return scanning;
	}

	public synchronized void startScan() {
		String.format("startScan SCANNING: %b", scanning);

		final BluetoothAdapter bleAdapter = BluetoothHelper.getBluetoothAdapter(context);
		if (bleAdapter == null) {
			scanning = false;
			return;
		}
		// Any scan already registered with this callback is stopped first, so calling startScan
		// again restarts the scan.
		bleAdapter.stopLeScan(this);
		scanning = bleAdapter.startLeScan(this);
		if (scanning) {
			retryCount = 0;
			scanStartTime = SystemClock.elapsedRealtime();
			// A timed stop is scheduled only while registering, and a null timeout means 3000 ms.
			// Earlier posts are removed so that only one stop is pending.
			if (registering) {
				String.format("scheduling stop in %d",
						(scanTimeout == null ? 3000 : scanTimeout));
				mainHandler.removeCallbacksAndMessages(null);
				mainHandler.postDelayed(new ActionRunnable(this), scanTimeout == null ? 3000 : scanTimeout);
			}
			String.format("SCANNING: %b", scanning);
		} else {
			// retry a few times before reporting that scanning could not be started
			retryCount++;
			// retryCount is reset on every successful start, so only the fourth failure in a row
			// posts NetworkIOException.
			if (retryCount <= 3) {
				new Thread(new ScanRetryTask(this, bleAdapter)).start();
				return;
			}

			de.greenrobot.event.EventBus.getDefault().post(new NetworkIOException());
		}
	}

	@Override
	public void onLeScan(BluetoothDevice bluetoothDevice, int i, byte[] scanRecord) {
		if (!scanning)
			return;
		String mac = bluetoothDevice.getAddress();

		// Only devices whose upper-cased address begins with this prefix are passed on to the
		// manager.
		if (!mac.toUpperCase().startsWith("7C:09:2B")) {
			return;
		}

		((BluetoothScanManager) listener).onDeviceFound(bluetoothDevice, i, scanRecord,
				BluetoothCommunicationMode.LE);
	}

	public void setScanStartTime(long scanStartTime) {
		this.scanStartTime = scanStartTime;
	}

	public void setScanTimeout(Integer scanTimeout) {
		this.scanTimeout = scanTimeout;
	}

	/**
	 * Unlike stopScan, this leaves handler callbacks in place and always calls runScanCycle, even
	 * with no adapter or no running scan.
	 */
	public void finishScan() {
		String.format("finishScan SCANNING: %b", scanning);
		BluetoothAdapter bleAdapter = BluetoothHelper.getBluetoothAdapter(this.context);
		if (bleAdapter != null && scanning) {
			bleAdapter.stopLeScan(this);
			scanning = false;
		}
		((BluetoothScanManager) listener).runScanCycle(BluetoothCommunicationMode.LE);
	}

	public void setRegistering(boolean registering) {
		String.format("isRegistering = %b", registering);
		this.registering = registering;
	}

	public long getScanStartTime() {
		return scanStartTime;
	}
}
