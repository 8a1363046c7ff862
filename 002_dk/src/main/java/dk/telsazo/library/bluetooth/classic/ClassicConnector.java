/*
 * Opens an RFCOMM connection to one classic Bluetooth device and exposes its input and output
 * streams. open() cancels any discovery and registers the pairing and bond receivers. It then
 * calls createSocket(), which tries the socket-creation strategies, starting with the one
 * remembered in SharedPreferences. Each attempt runs on its own thread through openSocket(), which
 * waits on the shared lock with a timeout. close() releases the streams and the socket, removes
 * the bond and unregisters the receivers. Both receivers call getDevice() so they act only on this
 * connector's device.
 */
package dk.telsazo.library.bluetooth.classic;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.ParcelUuid;
import android.util.Log;

import dk.telsazo.library.bluetooth.BluetoothHelper;
import dk.telsazo.library.model.UnitInfo;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.UUID;

import dk.telsazo.ep.io.BluetoothConnector;

/**
 * a Bluetooth connector for Bluetooth Classic units. this class knows how to establish a connection to a Bluetooth classic unit.
 */
public class ClassicConnector implements BluetoothConnector {

	static final String TAG = ClassicConnector.class.getSimpleName();

	/* All Bluetooth serial devices use this UUID */
	private final static UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

	/**
	 * PairingRequestReceiver compares incoming actions against this string, and open() registers
	 * for it.
	 */
	static String pairingRequestAction = "android.bluetooth.device.action.PAIRING_REQUEST";

	private BluetoothSocket socket;

	private InputStream inputStream;
	private OutputStream outputStream;

	private final BluetoothDevice device;
	private Context context;

	/**
	 * Created once per connector, registered in open() and unregistered in close().
	 */
	private BroadcastReceiver bondReceiver = new BondStateReceiver(this);
	private BroadcastReceiver pairingReceiver = new PairingRequestReceiver(this);

	/* signals the end of a socket connect attempt */
	private final Object lock = new Object();

	/* unit info to connect */
	private final UnitInfo config;

    public ClassicConnector(final Context context, final BluetoothDevice device, final UnitInfo config) {
        this.device = device;
        this.context = context;
        this.config = config;

        String.format("Creating ClassicConnector for device %s", device.getAddress());
	}

	/**
	 * Create a socket to connect the Bluetooth classic unit represented by device.
	 *
	 * @return the socket or null if not successful.
	 */
	private BluetoothSocket createSocket() {
		// get the method type that successfully opened connection last time
		SharedPreferences prefs = context.getSharedPreferences(CreateSocketMethod.class.getName(), Context.MODE_PRIVATE);
		// When nothing is stored, the default -1 maps to null through fromInt, so the first
		// connection goes straight to the full search.
		CreateSocketMethod receivedType = CreateSocketMethod.fromInt(prefs.getInt(CreateSocketMethod.class.getName(), -1));
		CreateSocketMethod workingType = null;
		BluetoothSocket tmpSocket = null;

		if (receivedType != null) {
			try {
				tmpSocket = openSocket(receivedType);
				workingType = receivedType;
			} catch (Exception e) {
				workingType = null;
			}
		}

		// Also reached when the remembered method returned a null socket. The loop then retries
		// every method from FIRST, including the one that just failed.
		if (workingType == null || tmpSocket == null) {
			try {
				// No socket creation method found so far, so go through the list of available methods
				for (CreateSocketMethod method : CreateSocketMethod.values()) {
					tmpSocket = openSocket(method);

					if (tmpSocket != null) {
						// that method opened a socket, so remember it
						workingType = method;

						break;
					}
				}
			} catch (IOException e) {
				// openSocket throws only when closing an unusable socket fails. That ends the
				// search with workingType still null, so nothing is stored.
				Log.e(TAG, "Failed to open Bluetooth socket", e);
			}

			// Only a method found by the full search is written. A remembered method that still
			// works leaves the preference unchanged.
			if (workingType != null && tmpSocket != null) {
				// store new type
				prefs.edit().putInt(CreateSocketMethod.class.getName(), workingType.toInt()).apply();
			}
		}

		return tmpSocket;
	}

	/**
	 * attempts to create a socket by reflection
	 */
	private BluetoothSocket createSocketByConstructor() throws IllegalAccessException, InstantiationException,
            NoSuchMethodException, InvocationTargetException {
        // Looks up BluetoothSocket's non-public seven-argument constructor. If the platform lacks
        // it, the exception reaches SocketConnectTask, which counts the attempt as failed.
        Constructor<BluetoothSocket> ctor = BluetoothSocket.class.getDeclaredConstructor(
                int.class,
                int.class,
                boolean.class,
                boolean.class,
                BluetoothDevice.class,
                int.class,
                ParcelUuid.class);
        ctor.setAccessible(true);

        return ctor.newInstance(1, -1, false, false, device, 1, null);
    }

	@Override
	public InputStream getInputStream() {
		return inputStream;
	}

	BluetoothDevice getDevice() {
		return device;
	}

	@Override
	public void close() {
		if (inputStream != null) {
			try {
				inputStream.close();
			} catch (IOException e) { // NOSONAR
				// ignore
			}

			inputStream = null;
		}

		if (outputStream != null) {
			try {
				outputStream.close();
			} catch (IOException e) { // NOSONAR
				// ignore
			}

			outputStream = null;
		}

		if (socket != null) {
			try {
				socket.close();
			} catch (IOException e) { // NOSONAR
				// ignore
			}

			socket = null;
		}

		// The bond is removed on every close, so the next open goes through pairing again.
		BluetoothHelper.removeBond(device);

        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered, for example when open() was never called or close() runs twice. That
            // exception is ignored.
            context.unregisterReceiver(pairingReceiver);
        } catch (IllegalArgumentException e) {
            // ignore
        }

		try {
			context.unregisterReceiver(bondReceiver);
		} catch (IllegalArgumentException e) { // NOSONAR
			// ignore
		}
	}

	@Override
	public OutputStream getOutputStream() {
		return outputStream;
	}

	@Override
	public void open() throws IOException {

		BluetoothAdapter bluetoothAdapter = BluetoothHelper.getBluetoothAdapter(context);

		// Discovery is cancelled before any connect attempt starts.
		if (bluetoothAdapter != null && bluetoothAdapter.isDiscovering()) {
			// Bluetooth adapter is looking for devices, so stop it
			bluetoothAdapter.cancelDiscovery();
		}

		try {
            // Registration happens before any socket is created, so pairing requests and bond
            // changes raised during the connect are already handled.
            context.registerReceiver(pairingReceiver, new IntentFilter(pairingRequestAction));
			context.registerReceiver(bondReceiver, new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED));

			socket = createSocket();

			if (socket == null) {
				// A null socket means every method failed. Throwing here sends that case into the
				// same IOException, with its cause, as the other failures.
				throw new NullPointerException();
			}

			String.format("socket opened: %s", socket.toString());
		} catch (Throwable e) {
			Log.e(TAG, "Can not connect to unit", e);

			IOException ioe = new IOException("Can not connect to unit");
			ioe.initCause(e);

			throw ioe;
		}

		// The streams are set only after a socket was obtained. Any failure leaves them as they
		// were.
		outputStream = new DataOutputStream(socket.getOutputStream());
		inputStream = new DataInputStream(socket.getInputStream());
	}

	/**
	 * attempts to create a bluetooth socket by reflection
	 */
	private BluetoothSocket createSocketForDevice(BluetoothDevice device, boolean secure) {
		BluetoothSocket btSocket = null;

		try {
			Constructor<BluetoothSocket> constructor = BluetoothSocket.class.getDeclaredConstructor(int.class,
					int.class,
					boolean.class,
					boolean.class,
					BluetoothDevice.class,
					int.class,
					ParcelUuid.class);
			constructor.setAccessible(true);

			Field btSocketType = BluetoothSocket.class.getDeclaredField("TYPE_RFCOMM");
			btSocketType.setAccessible(true);

			btSocket = constructor.newInstance(((Integer) btSocketType.get(null)).intValue(), -1, false, secure, device, 1, new ParcelUuid(SPP_UUID));
		} catch (Throwable e) {
			Log.e(TAG, "Exception", e);
		}

		return btSocket;
	}

	/**
	 * attempts to create a bluetooth socket with MethodName by reflection
	 */
	private BluetoothSocket createSocketByMethodName(String methodName) {
		BluetoothSocket btSocket = null;

		try {
			Method method;
			method = device.getClass().getMethod(methodName, int.class);
			btSocket = (BluetoothSocket) method.invoke(device, 1);
		} catch (Throwable e) {
			Log.e(TAG, "Exception", e);
		}

		return btSocket;
	}

	private BluetoothSocket openSocket(CreateSocketMethod workingSocketMethod) throws IOException {
		String.format("trying to create socket with method %s", workingSocketMethod.toString());

		// A new task and thread is started for each attempt, and only this call waits for it.
		SocketConnectTask socketTask = new SocketConnectTask(workingSocketMethod, lock);
		new Thread(socketTask).start();
		/* Wait for the socket connections */
		synchronized (lock) {
			long timeout;

			try {
				// For example, a unit reporting major version 4 or higher waits 10000 ms, while
				// version 3 waits 20000 ms.
				if (config.getConfig().getMajorSWVersion() >= 4) {
					timeout = 10000L;
				} else {
					timeout = 20000L;
				}

				String.format("Connection timeout = %d", timeout);
				long end = System.currentTimeMillis() + timeout;
				// The loop re-checks after every wakeup. Math.max keeps the argument at least 1,
				// since wait(0) would block until notified with no limit.
				while (!socketTask.connected && System.currentTimeMillis() < end) {
					lock.wait(Math.max(1, end - System.currentTimeMillis()));
				}
			} catch (InterruptedException e) {
				Log.e(TAG, "getSocket interrupted", e);
			}

			if (!socketTask.connected) {
				// When the attempt outlasts the timeout, the task is marked so it closes the
				// socket once its connect finally returns.
				socketTask.abandoned = true;
			}
		}
		// connected only means the attempt ended, not that it succeeded. A failed attempt returns
		// its null socket here.
		if (socketTask.connected && !socketTask.abandoned) {
			return socketTask.socket;
		} else {
			// Covers an attempt that had created a socket but was abandoned before finishing.
			if (socketTask.socket != null) {
				socketTask.socket.close();
			}

			return null;
		}
	}

	/**
	 * The declaration order is both the search order and the integer stored in preferences.
	 * Reordering or inserting constants changes what a stored value selects.
	 */
	private enum CreateSocketMethod {
		FIRST, SECOND, THIRD, FOURTH;

		public static CreateSocketMethod fromInt(int type) {
			CreateSocketMethod instance;

			// Out-of-range values, such as -1 or 4, give null.
			if (type < CreateSocketMethod.values().length && type >= 0) {
				instance = CreateSocketMethod.values()[type];
			} else {
				instance = null;
			}

			return instance;
		}

		public int toInt() {
			// Equals the constant's position in values(), so FIRST is 0 and FOURTH is 3.
			return Arrays.asList(CreateSocketMethod.values()).indexOf(this);
		}
	}

	/**
	 * Performs one connect attempt for one method; openSocket reads its fields after waiting.
	 */
	class SocketConnectTask implements Runnable {
		BluetoothSocket socket = null;
		boolean connected = false;
		boolean abandoned = false;

		CreateSocketMethod method;

		private final Object lock;

		SocketConnectTask(CreateSocketMethod workingSocketMethod, Object lock) {
			method = workingSocketMethod;
			this.lock = lock;
		}

		@Override
		public void run() {
			// In every case, a failed creation or connect leaves socket null. A null returned by a
			// factory makes connect() throw, which lands in the same catch.
			switch (method) {
				case FIRST: {
					try {
						socket = createSocketForDevice(device, false);
						socket.connect();
					} catch (Throwable e) {
						socket = null;
					}

					break;
				}
				case SECOND: {
					try {
						socket = createSocketByConstructor();
						socket.connect();
					} catch (Throwable e) {
						socket = null;
					}

					break;
				}

				case THIRD: {
					try {
						socket = createSocketByMethodName("createInsecureRfcommSocket");
						socket.connect();
					} catch (Throwable e) {
						socket = null;
					}

					break;
				}

				case FOURTH: {
					try {
						// Uses the public insecure RFCOMM API with the serial UUID. It is the only
						// case that closes its socket after a failed connect.
						socket = device.createInsecureRfcommSocketToServiceRecord(SPP_UUID);
						socket.connect();
					} catch (Throwable e) {
						if (socket != null) {
							try {
								socket.close();
							} catch (IOException i) { // NOSONAR
								/* ignore */
							}
						}

						socket = null;
					}

					break;
				}
			}

			/* wake up the waiting thread */
			synchronized (lock) {
				// Set after success and after failure alike, so the waiting thread treats it as
				// "attempt finished".
				connected = true;
				// openSocket has already given up, so the socket would otherwise stay open with no
				// owner.
				if (abandoned && socket != null) {
					try {
						socket.close();
					} catch (IOException i) { // NOSONAR
						/* ignore */
					}
				}
				lock.notifyAll();
			}
		}
	}
}
