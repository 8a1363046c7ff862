/*
 * Runs one classic Bluetooth discovery pass at a time and forwards matching devices to the
 * listener, cast to BluetoothScanManager. startScan() registers this receiver, starts discovery
 * and schedules StopScanTask on the main looper as a timeout. If starting fails,
 * StartDiscoveryTask retries from a background thread. A pass ends either with the
 * discovery-finished broadcast or with the timer through abortScan(). finishScan() then
 * unregisters and either posts ScanFinishedEvent or asks the listener for the next scan cycle.
 * stopRequested makes onReceive skip the finished broadcast that follows a cancellation made here.
 */
package dk.telsazo.library.bluetooth.classic;

import android.arch.persistence.room.f;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import de.greenrobot.event.EventBus;

import dk.telsazo.library.bluetooth.BluetoothCommunicationMode;
import dk.telsazo.library.bluetooth.BluetoothHelper;
import dk.telsazo.library.bluetooth.ConnectionListener;
import dk.telsazo.library.bluetooth.StateListener;
import dk.telsazo.library.model.login.MobileConfig;
import dk.telsazo.manager.bluetooth.BluetoothScanManager;

import unnamed.ScanFinishedEvent;

public class ClassicScanner extends BroadcastReceiver implements ConnectionListener {

	static final String TAG = ClassicScanner.class.getSimpleName();

	ContextWrapper context;

	boolean discovering;

	/**
	 * Guards posting and removing the stop-scan callback.
	 */
	private final Object lock = new Object();

	private Runnable stopScanRunnable;

	private boolean stopRequested;

	private boolean receiverRegistered;

	private Handler handler;

	private StateListener listener;

	public ClassicScanner(ContextWrapper context, StateListener listener) {
        // Bound to the main looper, so the stop timer runs on the main thread whichever thread
        // schedules it.
        this.handler = new Handler(Looper.getMainLooper());
		this.stopRequested = false;

		this.context = context;
        this.listener = listener;

		stopScanRunnable = new StopScanTask(this);
	}

	/**
	 * Removing any pending stop first keeps a single timer per pass. The delay is the MobileConfig
	 * scan time, or 20000 ms when there is no config or no scan time.
	 */
	final void scheduleStopScan() {
		synchronized(lock) {
			if (stopScanRunnable != null) {
				handler.removeCallbacks(stopScanRunnable);
			}

			long stopScanTime = (MobileConfig.getInstance() != null && MobileConfig.getInstance().getScanTime() != null) ? MobileConfig.getInstance().getScanTime() : 20 * 1000;
			handler.postDelayed(stopScanRunnable, stopScanTime);
			String.format("Stop Scan Scheduled for %dmsec", stopScanTime);
		}
	}

	private void stopDiscovery() {
		synchronized(lock) {
			if (stopScanRunnable != null) {
				handler.removeCallbacks(stopScanRunnable);
			}
		}

		BluetoothAdapter bluetoothAdapter = BluetoothHelper.getBluetoothAdapter(context);
		if (bluetoothAdapter != null) {
			if (bluetoothAdapter.isDiscovering()) {
				bluetoothAdapter.cancelDiscovery();
			}
		} else {
			Log.e(TAG, "BluetoothAdapter is null");
		}
	}

    public void cancelScan() {
        // Set before cancelling, so the finished broadcast caused by this cancel is swallowed and
        // finishScan is not called. The pending timer is also removed.
        stopRequested = true;
        stopDiscovery();
    }

	@Override
	public void onReceive(final Context context, final Intent intent) {
		// Broadcasts still arriving after finishScan has cleared receiverRegistered are ignored.
		if ((intent == null) || (intent.getAction() == null) || (!receiverRegistered)) {
			return;
		}

		final String action = intent.getAction();
		if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
			// nothing to do when discovery starts
		} else if (BluetoothDevice.ACTION_FOUND.equals(action)) {
			if (intent.hasExtra(BluetoothDevice.EXTRA_DEVICE)) {

				final BluetoothDevice bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
					String.format("intent action: bluetooth device found %s with type %s", bluetoothDevice.getAddress(),
							(bluetoothDevice.getType() == BluetoothDevice.DEVICE_TYPE_CLASSIC) ? "CLASSIC" :
								(bluetoothDevice.getType() == BluetoothDevice.DEVICE_TYPE_LE) ? "LE" : "DUAL");
				} else {
					String.format("intent action: bluetooth device found %s", bluetoothDevice.getAddress());
				}

				// Devices whose address fails isKnownMacPrefix are not reported.
				if (!f.isKnownMacPrefix(bluetoothDevice.getAddress())) {
					return;
				}

				// An intent without an RSSI extra reports 0.
				short rssi = (short) 0;
				if (intent.hasExtra(BluetoothDevice.EXTRA_RSSI)) {
					rssi = intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, (short) 0);
				}

				((BluetoothScanManager) listener).onDeviceFound(bluetoothDevice, rssi, null, BluetoothCommunicationMode.CLASSIC);
			}
		} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
			// This finished broadcast came from a cancel made here. The flag is reset and the
			// broadcast is consumed without ending the pass.
			if (stopRequested) {
				stopRequested = false;

				return;
			}

			discovering = false;
            finishScan(MobileConfig.getInstance() != null && MobileConfig.getInstance().isShowDoorNames());
		}
	}

	public void abortScan(boolean showDeviceList) {
		// Does nothing when no discovery is running, so a timer firing after the pass has already
		// finished has no effect.
		if (discovering) {
			stopDiscovery();
			finishScan(showDeviceList);
		}
	}

	@Override
	public void startScan() {
		// The receiver is registered at most once per pass; finishScan clears the flag.
		if (!receiverRegistered && BluetoothHelper.getBluetoothAdapter(context) != null) {
			final IntentFilter filter = new IntentFilter();
			filter.addAction(BluetoothDevice.ACTION_FOUND);
			filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
			filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
			filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
			context.registerReceiver(this, filter);

			receiverRegistered = true;
		}

		final BluetoothAdapter bluetoothAdapter = BluetoothHelper.getBluetoothAdapter(context);
		if (bluetoothAdapter == null) {
			discovering = false;

			return;
		}

		if (bluetoothAdapter.isDiscovering()) {
			// Bluetooth adapter is looking for devices, so stop it; its finished broadcast is skipped
			stopRequested = true;
			bluetoothAdapter.cancelDiscovery();
		}

		// startDiscovery returns false when discovery cannot start, which leads to the background
		// retry.
		discovering = bluetoothAdapter.startDiscovery();

		if (!discovering) {
			/* retry the discovery from a background thread */
			final StartDiscoveryTask startDiscoveryTask = new StartDiscoveryTask(this, bluetoothAdapter);
			new Thread(startDiscoveryTask).start();
		} else {
			scheduleStopScan();
		}
	}

	/**
	 * Unregister errors are ignored. With no adapter the method returns without notifying anyone.
	 */
	public void finishScan(boolean showDeviceList) {
		discovering = false;

		if (receiverRegistered) {
			try {
				context.unregisterReceiver(this);
			} catch (Exception e) { // NOSONAR
				/* ignore */
			}

			receiverRegistered = false;
		}

		BluetoothAdapter bluetoothAdapter = BluetoothHelper.getBluetoothAdapter(context);
		if (bluetoothAdapter == null) {
			Log.e(TAG, "BluetoothAdapter is null");

			return;
		}

		// true posts ScanFinishedEvent for the device list; false hands control back to the
		// listener to run the next cycle.
		if (showDeviceList) {
			EventBus.getDefault().post(new ScanFinishedEvent(BluetoothCommunicationMode.CLASSIC));
		} else {
			((BluetoothScanManager) listener).runScanCycle(BluetoothCommunicationMode.CLASSIC);
		}
	}

	public boolean isDiscovering() {
		return discovering;
	}
}
