/*
 * Connects to a unit over Bluetooth LE and presents the link as a pair of byte streams. open()
 * starts the GATT connection, then waits under lock until the callbacks leave the DISCOVERING
 * state or the timeout ends. After that it switches on notifications for each notifying
 * characteristic and builds the output stream. Notified values are queued byte by byte in
 * DataHandler, which read() drains. close() may run from either side, and it ends both the wait in
 * open() and any reading.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.content.Context;
import android.os.SystemClock;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import dk.telsazo.ep.io.BluetoothConnector;
import dk.telsazo.library.model.UnitInfo;

/**
 * Stream channel to an LE unit over GATT. open() connects and blocks until the unit's service is
 * discovered; writes go out through GattOutputStream, notified values come in on the input stream.
 */
public class BluetoothConnection implements BluetoothConnector {
    public static final String TAG = "BluetoothConnection";
    public static final UUID SERVICE_UUID = UUID.fromString("4d3dc300-444d-11e2-a641-0002a5d5c51b");
    static final UUID NOTIFICATION_DESCRIPTOR_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /**
     * open() waits while the state is DISCOVERING and goes on only at READY; a switch to CLOSED
     * also ends the wait.
     */
    static final int STATE_CLOSED = 0;
    static final int STATE_DISCOVERING = 1;
    static final int STATE_READY = 2;
    /**
     * This field is static, so all connections share it; open() reads it after discovery, so it
     * must be filled by then.
     */
    static List<BluetoothGattCharacteristic> characteristics;

    final Object lock = new Object();
    int state = STATE_CLOSED;
    boolean connected;
    final CommandQueue commandQueue = new CommandQueue();
    final DataHandler dataHandler = new DataHandler();

    private final Context context;
    private final BluetoothDevice device;
    private BluetoothGatt gatt;
    private GattOutputStream outputStream;
    /**
     * The value is in milliseconds and bounds the discovery wait and each descriptor-write retry
     * loop; twice this value bounds a single byte read.
     */
    private int connectTimeout = 5000;
    private int writeBufferSize = 20;

    public BluetoothConnection(Context context, BluetoothDevice device, UnitInfo unit) {
        this.context = context;
        this.device = device;
        // Each unit value replaces its default only when it is present, so a null unit keeps 5000
        // ms and 20 bytes.
        if (unit != null && unit.getLeConnectionRetryTimeout() != null) {
            connectTimeout = unit.getLeConnectionRetryTimeout();
        }
        if (unit != null && unit.getLeWriteBufferSize() != null) {
            writeBufferSize = unit.getLeWriteBufferSize();
        }
    }

    void connectGatt() {
        synchronized (lock) {
            // The state is set before the connect call, so a state the callbacks set during or
            // after that call is not overwritten, and open() starts waiting in DISCOVERING.
            state = STATE_DISCOVERING;
        }
        BluetoothGatt connecting = device.connectGatt(context, false, new GattEventHandler(this));
        synchronized (lock) {
            gatt = connecting;
        }
    }

    @Override
    public void open() throws IOException {
        connectGatt();
        synchronized (lock) {
            long end = SystemClock.elapsedRealtime() + connectTimeout;
            while (state == STATE_DISCOVERING && SystemClock.elapsedRealtime() < end) {
                try {
                    // The remaining time is worked out again after each wake-up, and the floor of
                    // 1 keeps wait from getting 0, which would mean no time limit.
                    lock.wait(Math.max(1, end - SystemClock.elapsedRealtime()));
                } catch (InterruptedException e) {
                    // An interrupt ends the wait; unless the state is READY by then, open() closes
                    // the connection and throws.
                    break;
                }
            }
        }
        if (state != STATE_READY) {
            close();
            throw new IOException("Service discovery failed");
        }
        BluetoothGatt gatt = this.gatt;
        // the unit answers through notifications
        for (BluetoothGattCharacteristic characteristic : characteristics) {
            if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                gatt.setCharacteristicNotification(characteristic, true);
                BluetoothGattDescriptor descriptor = characteristic.getDescriptor(NOTIFICATION_DESCRIPTOR_UUID);
                if (descriptor != null) {
                    descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    // only one descriptor write may be pending; retry until the previous one completes
                    long end = SystemClock.elapsedRealtime() + connectTimeout;
                    while (!gatt.writeDescriptor(descriptor) && SystemClock.elapsedRealtime() < end) {
                        SystemClock.sleep(10);
                    }
                }
            }
        }
        outputStream = new GattOutputStream(gatt, characteristics, writeBufferSize);
    }

    @Override
    public InputStream getInputStream() {
        return dataHandler;
    }

    @Override
    public OutputStream getOutputStream() {
        return outputStream;
    }

    /**
     * Also called back from the GATT callbacks; only the first call disconnects.
     */
    @Override
    public void close() {
        BluetoothGatt current;
        synchronized (lock) {
            current = gatt;
            // Clearing gatt under the lock means a second call finds null and skips the
            // disconnect, while notifyAll releases a waiting open().
            gatt = null;
            state = STATE_CLOSED;
            lock.notifyAll();
        }
        // This makes the read loop stop at its next 100 ms poll instead of waiting out its full
        // time.
        dataHandler.closed = true;
        if (current != null) {
            current.disconnect();
            current.close();
        }
    }

    /**
     * Completes the pending characteristic write.
     */
    class CommandQueue {
        void complete() {
            // outputStream is null until open() has finished, so a completion that comes before
            // then does nothing.
            if (outputStream != null) {
                outputStream.drainBuffer();
            }
        }
    }

    /**
     * Input stream of the values the unit notifies or that are read from it.
     */
    class DataHandler extends InputStream {
        private final LinkedBlockingQueue<Byte> bytes = new LinkedBlockingQueue<>();
        volatile boolean closed;

        void handle(BluetoothGattCharacteristic characteristic) {
            byte[] value = characteristic.getValue();
            if (value != null) {
                for (byte b : value) {
                    bytes.add(b);
                }
            }
        }

        void handleDescriptor(BluetoothGattDescriptor descriptor) {
            // notifications are on once the descriptor is written; nothing else to do
        }

        @Override
        public int read() throws IOException {
            try {
                Byte b = null;
                // With the default 5000 ms this waits at most 10 s, polling every 100 ms so that a
                // close is noticed.
                long end = SystemClock.elapsedRealtime() + connectTimeout * 2;
                while (b == null && !closed && SystemClock.elapsedRealtime() < end) {
                    b = bytes.poll(100, TimeUnit.MILLISECONDS);
                }
                // Getting no byte, on timeout or on close, throws an IOException and never returns
                // -1, so the stream does not report end of input.
                if (b == null) {
                    throw new IOException("no data from unit");
                }
                // The value is masked to 0..255 as InputStream requires, so a byte of -1 comes out
                // as 255.
                return b & 0xFF;
            } catch (InterruptedException e) {
                throw new IOException("reading interrupted", e);
            }
        }

        /**
         * Waits for the first byte only, then takes what has arrived.
         */
        @Override
        public int read(byte[] buffer, int offset, int length) throws IOException {
            if (length == 0) {
                return 0;
            }
            buffer[offset] = (byte) read();
            int count = 1;
            Byte b;
            // poll() without a timeout stops at the first moment the queue is empty, so fewer than
            // length bytes may be returned.
            while (count < length && (b = bytes.poll()) != null) {
                buffer[offset + count++] = b;
            }
            return count;
        }

        @Override
        public int available() {
            return bytes.size();
        }
    }
}
