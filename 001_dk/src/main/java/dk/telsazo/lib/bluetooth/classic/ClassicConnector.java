/*
 * Opens an RFCOMM Bluetooth connection to one device and exposes its streams. open() cancels
 * discovery and registers two receivers: one auto-confirms pairing requests, the other retries a
 * failed bond once, and both act only for this device. open() then calls connectSocket, which
 * first tries the socket-creation method remembered in SharedPreferences and otherwise each
 * CreateSocketMethod in declared order, saving the first one that connects. Each attempt runs a
 * ConnectRunnable on its own thread while the caller waits up to 10 seconds on the shared lock.
 * close() releases the streams, the socket, the bond and both receivers.
 */
package dk.telsazo.lib.bluetooth.classic;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.ParcelUuid;
import android.util.Log;

import dk.telsazo.ep.io.BluetoothConnector;
import dk.telsazo.library.bluetooth.BluetoothHelper;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class ClassicConnector implements BluetoothConnector {

    static final String TAG = "ClassicConnector";

    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"); // SPP stands for serial port profile.
    /**
     * Action that pairingReceiver filters on and matches; the platform constant is public from API
     * 19.
     */
    static String PAIRING_ACTION = BluetoothDevice.ACTION_PAIRING_REQUEST; // api >= 19
    private final BluetoothDevice device;
    /**
     * Null until open() succeeds and again after close(), so the getters return null outside that
     * window.
     */
    private InputStream inputStream;
    private OutputStream outputStream;
    private BluetoothSocket socket;
    /**
     * Registered in open() and unregistered in close(). It reacts only to bond changes of this
     * connector's device.
     */
    private BroadcastReceiver bondReceiver = new BroadcastReceiver() {
        // This is a field of the receiver instance, so it persists across broadcasts for the life
        // of this connector.
        private BluetoothDevice pendingDevice = null;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null)
                return;

            if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(intent.getAction())) {
                if (!intent.hasExtra(BluetoothDevice.EXTRA_DEVICE))
                    return;
                if (!intent.hasExtra(BluetoothDevice.EXTRA_BOND_STATE))
                    return;

                BluetoothDevice device = (BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (device == null || !isTargetDevice(device))
                    return;
                // -1 is the fallback when an extra is missing; it equals no BOND_* constant, so
                // neither branch below fires for it.
                int newState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, -1);
                int oldState = intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, -1);
                Log.e(TAG, "bondedReceiver onReceive; newState = " + newState + " oldState = " + oldState);

                // Retry bonding once when it fails; pendingDevice prevents
                // repeated attempts until the device gets bonded.
                if (oldState == BluetoothDevice.BOND_BONDING &&
                        newState == BluetoothDevice.BOND_NONE &&
                        pendingDevice == null) {
                    BluetoothHelper.createBond(device);
                    pendingDevice = device;
                } else if (newState == BluetoothDevice.BOND_BONDED) {
                    pendingDevice = null;
                }
            }
        }
    };
    private Context context;
    /**
     * Auto-confirms pairing requests for this connector's device only; requests for other devices
     * are logged and ignored.
     */
    private BroadcastReceiver pairingReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null)
                return;

            if (PAIRING_ACTION.equals(intent.getAction())) {
                if (!intent.hasExtra(BluetoothDevice.EXTRA_DEVICE))
                    return;
                BluetoothDevice device = (BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                Log.e(TAG, "pairingRequestReceiver onReceive;");
                if (device != null && isTargetDevice(device))
                    BluetoothHelper.confirmPairing(device, true);
                Log.e(TAG, "pairingRequestReceiver setPairingConfirmation;");
            }
        }
    };
    /**
     * Shared by createSocket and every ConnectRunnable it starts; it guards their done and
     * cancelled flags and carries the wait/notifyAll handshake.
     */
    private final Object lock = new Object();

    public ClassicConnector(Context context, BluetoothDevice device) {
        this.device = device;
        this.context = context;
        Log.d(TAG, "Creating ClassicConnector for device " + device.getAddress());
    }

    /**
     * Addresses are compared case-insensitively; if this connector's device has no address, no
     * broadcast device matches.
     */
    private boolean isTargetDevice(BluetoothDevice other) {
        String address = device.getAddress();
        return address != null && address.equalsIgnoreCase(other.getAddress());
    }

    public InputStream getInputStream() {
        return inputStream;
    }

    public OutputStream getOutputStream() {
        return outputStream;
    }

    /**
     * Must succeed before getInputStream/getOutputStream return anything but null.
     */
    public void open() throws IOException {
        Log.d(TAG, "open connection");
        // Discovery is cancelled first because an ongoing discovery slows connection attempts.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null && adapter.isDiscovering()) {
            adapter.cancelDiscovery();
        }
        try {
            // Receivers are registered before connecting so pairing and bond events raised by the
            // attempt are handled; if open fails they stay registered until close().
            context.registerReceiver(pairingReceiver, new IntentFilter(PAIRING_ACTION));
            context.registerReceiver(bondReceiver, new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED));

            socket = connectSocket();

            // connectSocket returns null when every method failed; throwing here sends that case
            // through the catch below, so callers always see one IOException with the cause
            // attached.
            if (socket == null) {
                throw new NullPointerException();
            }

            Log.d(TAG, "opened:" + socket);
        } catch (Throwable e) {
            Log.e(TAG, "", e);
            IOException out = new IOException("Can not connect to unit");
            out.initCause(e);
            throw out;
        }

        // The streams are only wrapped once a socket exists, which is why this follows the try
        // block.
        outputStream = new DataOutputStream(socket.getOutputStream());
        inputStream = new DataInputStream(socket.getInputStream());
    }

    /**
     * Can run after a failed open() or more than once: each resource is null-checked and then
     * nulled, close errors are swallowed, and the IllegalArgumentException from unregistering a
     * receiver that is not registered is caught.
     */
    public void close() {
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                // ignore close failures
            }

            inputStream = null;
        }

        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException e) {
                // ignore close failures
            }
            outputStream = null;
        }

        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                // ignore close failures
            }
            socket = null;
        }

        BluetoothHelper.removeBond(device);

        try {
            context.unregisterReceiver(pairingReceiver);
        } catch (IllegalArgumentException e) {
            // ignore receiver not registered exceptions
        }

        try {
            context.unregisterReceiver(bondReceiver);
        } catch (IllegalArgumentException e) {
            // ignore receiver not registered exceptions
        }
    }

    /**
     * Create RFCOMM socket through the hidden BluetoothSocket constructor
     */
    private static BluetoothSocket createRfcommSocket(BluetoothDevice device, boolean sec) throws IOException {
        // Any failure in lookup or construction is logged and leaves socket null, so callers must
        // handle a null return; the catch also means no IOException actually escapes.
        BluetoothSocket socket = null;
        try {
            Constructor<BluetoothSocket> secureSocketConstructor = BluetoothSocket.class.getDeclaredConstructor(
                    Integer.TYPE, Integer.TYPE, Boolean.TYPE, Boolean.TYPE,
                    BluetoothDevice.class, Integer.TYPE, ParcelUuid.class);
            secureSocketConstructor.setAccessible(true);

            // The TYPE_RFCOMM value is read reflectively and passed as the constructor's first
            // argument.
            Field typeRfcommField = BluetoothSocket.class.getDeclaredField("TYPE_RFCOMM");
            typeRfcommField.setAccessible(true);


            // sec is passed as the fourth constructor argument; the FIRST method passes false.
            socket = secureSocketConstructor.newInstance((int) typeRfcommField.get(null), -1, false, sec, device, 1, new ParcelUuid(SPP_UUID));

        } catch (Throwable e) {
            Log.e(TAG, "Exception", e);
        }

        return socket;
    }

    /**
     * Create RFCOMM socket using reflection
     */
    private BluetoothSocket createSocketByName(String methodName) throws IOException {
        // Looks up a public method of the device's class that takes one int, invokes it with 1,
        // and logs any failure, returning null.
        BluetoothSocket socket = null;
        try {
            Method m = device.getClass().getMethod(methodName, new Class[]{int.class});
            socket = (BluetoothSocket) m.invoke(device, 1);
        } catch (Throwable e) {
            Log.e(TAG, "Exception", e);
        }

        return socket;
    }

    private BluetoothSocket connectSocket() {
        // Both the preference file name and the key are the enum's class name; the stored int is a
        // position from toInt().
        SharedPreferences preferences = context.getSharedPreferences(CreateSocketMethod.class.getName(), Context.MODE_PRIVATE);
        // With nothing stored, the default -1 maps to null in fromInt, so a first connection goes
        // straight to the full search.
        CreateSocketMethod method = CreateSocketMethod.fromInt(
                preferences.getInt(CreateSocketMethod.class.getName(), -1));

        BluetoothSocket socket = null;

        // Example: a stored 2 selects THIRD; if that yields null, the loop below tries FIRST,
        // SECOND, THIRD and FOURTH in turn, and if SECOND succeeds it stores 1. Each try can take
        // up to 10 s, so the worst case is five tries, about 50 s.
        if (method != null) {
            try {
                long time = System.currentTimeMillis();
                socket = createSocket(method);
                Log.d(TAG, "DELAY: determined=" + (System.currentTimeMillis() - time));
            } catch (Exception e) {
                // createSocket only throws when closing a timed-out socket fails, and that is
                // treated like a failed method.
                method = null;
            }
        }

        if (method == null || socket == null) {
            try {
                long time = System.currentTimeMillis();
                for (CreateSocketMethod socketMethod : CreateSocketMethod.values()) {
                    socket = createSocket(socketMethod);
                    if (socket != null) {
                        // commit() writes synchronously, so the choice is saved before the socket
                        // is returned.
                        preferences.edit().putInt(CreateSocketMethod.class.getName(), socketMethod.toInt())
                                .commit();
                        break;
                    }
                }
                Log.d(TAG, "DELAY: undetermined=" + (System.currentTimeMillis() - time));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return socket;
    }

    /**
     * Starts one attempt on a new thread and waits on lock for at most 10 seconds.
     */
    private BluetoothSocket createSocket(CreateSocketMethod method) throws IOException {
        Log.d(TAG, "trying to create socket with method " + method.toString());
        ConnectRunnable connectRunnable = new ConnectRunnable(method, lock);
        new Thread(connectRunnable).start();
        boolean timedOut;
        synchronized (lock) {
            long deadline = System.currentTimeMillis() + 10000;
            long remaining = 10000;
            try {
                // The loop survives spurious wakeups and notifyAll calls meant for other attempts
                // sharing the lock, recomputing the time left on each pass.
                while (!connectRunnable.done && remaining > 0) {
                    lock.wait(remaining);
                    remaining = deadline - System.currentTimeMillis();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Setting cancelled under the same lock the worker uses for done means exactly one
            // side owns the socket: either the worker later sees cancelled and closes it, or this
            // method sees done and returns it.
            timedOut = !connectRunnable.done;
            connectRunnable.cancelled = timedOut;
        }
        if (timedOut) {
            // Also closes a socket the worker created but has not finished connecting.
            if (connectRunnable.socket != null) {
                connectRunnable.socket.close();
            }
            return null;
        }
        return connectRunnable.socket;
    }

    enum CreateSocketMethod {
        FIRST,
        SECOND,
        THIRD,
        FOURTH;

        /**
         * Out-of-range positions, including the -1 default, give null.
         */
        public static CreateSocketMethod fromInt(int position) {
            if (position >= values().length || position < 0)
                return null;
            return values()[position];
        }

        /**
         * Equals the constant's declaration position, so reordering or inserting constants changes
         * what a stored preference selects.
         */
        public final int toInt() {
            List<CreateSocketMethod> methods = Arrays.asList(values());
            return methods.indexOf(this);
        }
    }

    /**
     * Makes one connection attempt using its method and reports the result through socket and done
     * under the shared lock; socket ends up null on any failure.
     */
    class ConnectRunnable implements Runnable {
        private ClassicConnector owner = ClassicConnector.this;
        BluetoothSocket socket = null;
        boolean done = false;
        /**
         * Set by createSocket after a timeout; the worker then closes any socket it connects.
         */
        boolean cancelled = false;
        private final Object lock;
        private CreateSocketMethod method;

        ConnectRunnable(CreateSocketMethod method, final Object lock) {
            this.method = method;
            this.lock = lock;
        }

        @Override
        public void run() {
            try {
                switch (method) {
                    case FIRST:
                        try {
                            // A null socket from createRfcommSocket makes connect() throw
                            // NullPointerException, and the catch turns that into a null result.
                            socket = ClassicConnector.createRfcommSocket(owner.device, false);
                            socket.connect();
                        } catch (Throwable e) {
                            e.printStackTrace();
                            socket = null;
                        }
                        break;

                    case SECOND:
                        try {
                            Constructor<BluetoothSocket> clazz = BluetoothSocket.class.getDeclaredConstructor(
                                    int.class, int.class, boolean.class, boolean.class,
                                    BluetoothDevice.class, int.class, ParcelUuid.class);

                            clazz.setAccessible(true);

                            // Uses the same seven-argument constructor as FIRST, but with literal
                            // arguments and a null ParcelUuid.
                            socket = clazz.newInstance(1, -1, false, false, owner.device, 1, null);
                            socket.connect();
                        } catch (Throwable e) {
                            e.printStackTrace();
                            socket = null;
                        }
                        break;

                    case THIRD:
                        try {
                            socket = owner.createSocketByName("createInsecureRfcommSocket");
                            socket.connect();
                        } catch (Throwable e) {
                            e.printStackTrace();
                            socket = null;
                        }
                        break;

                    case FOURTH:
                        // Below API 10 this case does nothing and socket stays null, so the method
                        // counts as failed.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
                            try {
                                socket = owner.device.createInsecureRfcommSocketToServiceRecord(SPP_UUID);
                                socket.connect();
                            } catch (Throwable e) {
                                // If this close throws IOException, the outer catch receives it
                                // and also leaves socket null.
                                if (socket != null)
                                    socket.close();
                                e.printStackTrace();
                                socket = null;
                            }
                        }
                        break;
                }
            } catch (IOException e) {
                socket = null;
            }
            // done is set and waiters are woken even on failure, so createSocket stops waiting as
            // soon as the attempt ends.
            synchronized (lock) {
                done = true;
                if (cancelled && socket != null) {
                    try {
                        socket.close();
                    } catch (IOException e) {
                        // ignore close failures
                    }
                }
                lock.notifyAll();
            }
        }
    }
}
