package dk.telsazo.bt;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;

import dk.telsazo.stub.lock.LockLink;
import dk.telsazo.stub.lock.SimulatedLock;

import unnamed.BluetoothConnection;

import java.io.IOException;
import java.util.Arrays;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothSocket;

import static org.robolectric.Shadows.shadowOf;

/**
 * Puts lock stand-ins in Bluetooth range of the app under Robolectric. A test class that uses it
 * declares {@code @Config(shadows = {LockInRange.LockSocket.class, LockInRange.LockGatt.class})};
 * then {@link #put} makes the lock reachable by its address: an RFCOMM socket or a GATT connection
 * the app opens to that address talks to the lock, and {@link #announce} shows it to the app's
 * running LE and classic scans.
 */
public final class LockInRange {
    private static final Map<String, SimulatedLock> locks = new ConcurrentHashMap<>();
    /** How long a GATT connection takes to come up, as a radio link does; 0 until a test sets it. */
    public static long connectMillis;

    private LockInRange() {
    }

    /** Turns the phone's adapter on and puts the lock in range; returns its BluetoothDevice. */
    public static BluetoothDevice put(final SimulatedLock lock) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        String address = formatted(lock.getKey().getBluetoothAddress());
        locks.put(address, lock);
        BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setGattConnectionInterceptor(gatt -> LockGatt.open(gatt, lock));
        return device;
    }

    public static void clear() {
        locks.clear();
        connectMillis = 0;
    }

    /**
     * Shows every lock in range to the scans running now: each LE scan callback gets the lock's
     * advertisement (with the unit random the lock advertises, if any) and a classic discovery gets
     * ACTION_FOUND.
     */
    public static void announce(Context context) {
        ShadowBluetoothAdapter adapter = shadowOf(BluetoothAdapter.getDefaultAdapter());
        for (String address : locks.keySet()) {
            BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
            for (BluetoothAdapter.LeScanCallback callback : adapter.getLeScanCallbacks()) {
                callback.onLeScan(device, -50, advertisement(address, locks.get(address).getUnitRandom()));
            }
            context.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND)
                    .putExtra(BluetoothDevice.EXTRA_DEVICE, device)
                    .putExtra(BluetoothDevice.EXTRA_RSSI, (short) -50));
        }
    }

    /**
     * Manufacturer data as unnamed.AdvertisementData reads it: company id, version (1, or 2 with
     * the unit random), address suffix, tx and the random.
     */
    static byte[] advertisement(String address, byte[] unitRandom) {
        String hex = address.replace(":", "");
        byte[] data = new byte[] {8, (byte) 0xFF, 0x34, 0x12, 1,
                (byte) Integer.parseInt(hex.substring(10, 12), 16),
                (byte) Integer.parseInt(hex.substring(8, 10), 16),
                (byte) Integer.parseInt(hex.substring(6, 8), 16), -8};
        if (unitRandom == null) {
            return data;
        }
        data = Arrays.copyOf(data, data.length + unitRandom.length);
        System.arraycopy(unitRandom, 0, data, 9, unitRandom.length);
        data[0] += unitRandom.length;
        data[4] = 2;
        return data;
    }

    private static String formatted(String address) {
        return address.replaceAll("(..)(?!$)", "$1:").toUpperCase();
    }

    /** The unit's GATT service: a write, the given notify and a read characteristic. */
    public static BluetoothGattService lockService(BluetoothGattCharacteristic notify) {
        BluetoothGattService service = new BluetoothGattService(BluetoothConnection.SERVICE_UUID,
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(LockGatt.WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        service.addCharacteristic(notify);
        service.addCharacteristic(new BluetoothGattCharacteristic(UUID.randomUUID(),
                BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ));
        return service;
    }

    /**
     * A GATT connection whose far end is the lock: the unit's service with a write, a notify and a
     * read characteristic; each write goes to the lock and its answer comes back as notifications.
     */
    @Implements(BluetoothGatt.class)
    public static class LockGatt extends ShadowBluetoothGatt {
        private static final UUID WRITE = UUID.fromString("f48b6d10-7125-11e7-8cf7-a6006ad3dba0");
        @RealObject
        private BluetoothGatt gatt;
        private LockLink link;
        private BluetoothGattCharacteristic notify;

        static void open(BluetoothGatt gatt, SimulatedLock lock) {
            LockGatt shadow = Shadow.extract(gatt);
            try {
                Thread.sleep(connectMillis);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            shadow.notify = new BluetoothGattCharacteristic(UUID.randomUUID(),
                    BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
            shadow.addDiscoverableService(lockService(shadow.notify));
            shadow.link = lock.connect();
            shadow.notifyConnection(gatt.getDevice().getAddress());
            shadow.answer(shadow.link.start());
        }

        @Implementation
        @Override
        protected boolean writeCharacteristic(final BluetoothGattCharacteristic characteristic) {
            final byte[] answer = link.receive(characteristic.getValue());
            new Thread(() -> {
                getGattCallback().onCharacteristicWrite(gatt, characteristic, BluetoothGatt.GATT_SUCCESS);
                answer(answer);
            }).start();
            return true;
        }

        private void answer(byte[] bytes) {
            if (bytes.length > 0) {
                notify.setValue(bytes);
                getGattCallback().onCharacteristicChanged(gatt, notify);
            }
        }
    }

    /** An RFCOMM socket whose far end is the lock in range at the device's address. */
    @Implements(BluetoothSocket.class)
    public static class LockSocket extends ShadowBluetoothSocket {
        @RealObject
        private BluetoothSocket socket;

        @Implementation
        @Override
        protected void connect() throws IOException {
            final SimulatedLock lock = locks.get(socket.getRemoteDevice().getAddress());
            if (lock == null) {
                throw new IOException("No device in range");
            }
            super.connect();
            new Thread(() -> {
                try {
                    lock.connect().serve(getOutputStreamSink(), getInputStreamFeeder());
                } catch (IOException e) {
                    // the phone dropped the link
                }
            }).start();
        }
    }
}
