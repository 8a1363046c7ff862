package dk.telsazo.lib;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;

import dk.telsazo.lib.bluetooth.le.LEConnector;
import dk.telsazo.stub.lock.LockLink;
import dk.telsazo.stub.lock.SimulatedLock;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBluetoothGatt;

/**
 * Puts lock stand-ins in LE range of the SDK under Robolectric. A test class declares
 * {@code @Config(shadows = LockGatt.class)} and calls {@link #put}. The lock then advertises to
 * running LE scans, and a GATT connection to its address finds the SDK's lock service: what the
 * SDK writes goes to the lock, whose answer the SDK reads as its length, then its bytes. The GATT
 * callbacks come on a radio thread, as the platform's binder thread brings them.
 */
@Implements(BluetoothGatt.class)
public class LockGatt extends ShadowBluetoothGatt {
    private static final UUID LENGTH = UUID.fromString("c3d46120-4a9e-11e2-bdf2-0002a5d5c51b");
    private static final UUID DATA = UUID.fromString("e504be00-444d-11e2-9280-0002a5d5c51b");
    private static final UUID WRITE = UUID.fromString("f6431c20-444d-11e2-990d-0002a5d5c51b");
    private static final Map<String, SimulatedLock> locks = new ConcurrentHashMap<>();
    private static Thread advertiser;

    @RealObject
    private BluetoothGatt gatt;
    private final ExecutorService radio = Executors.newSingleThreadExecutor();
    private LockLink link;
    private BluetoothGattService service;
    private byte[] pending = new byte[0];
    private byte[] payload = new byte[0];
    private int sent;

    /** Puts the lock in range and has it advertise while LE scans run. */
    public static void put(SimulatedLock lock) {
        locks.put(lock.getKey().getBluetoothAddress().replaceAll("(..)(?!$)", "$1:"), lock);
        if (advertiser == null) {
            advertiser = new Thread(LockGatt::advertise);
            advertiser.setDaemon(true);
            advertiser.start();
        }
    }

    /** Takes every lock out of range. */
    public static void clear() {
        locks.clear();
    }

    private static void advertise() {
        while (true) {
            try {
                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                for (BluetoothAdapter.LeScanCallback callback : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
                    for (String address : locks.keySet()) {
                        callback.onLeScan(adapter.getRemoteDevice(address), -50, new byte[0]);
                    }
                }
                Thread.sleep(20);
            } catch (Exception e) {
                // a scan started or stopped while the callbacks were copied: advertise again
            }
        }
    }

    @Override
    public void setGattCallback(android.bluetooth.BluetoothGattCallback callback) {
        super.setGattCallback(callback);
        BluetoothDevice device = gatt.getDevice();
        SimulatedLock lock = locks.get(device.getAddress());
        if (lock == null) {
            return;
        }
        service = new BluetoothGattService(LEConnector.SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(LENGTH, BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ));
        service.addCharacteristic(new BluetoothGattCharacteristic(DATA, BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ));
        service.addCharacteristic(new BluetoothGattCharacteristic(WRITE, BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        radio.execute(() -> {
            link = lock.connect();
            queue(link.start());
            getGattCallback().onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        });
    }

    @Implementation
    @Override
    protected boolean discoverServices() {
        radio.execute(() -> getGattCallback().onServicesDiscovered(gatt, BluetoothGatt.GATT_SUCCESS));
        return true;
    }

    @Implementation
    @Override
    protected BluetoothGattService getService(UUID uuid) {
        return service != null && service.getUuid().equals(uuid) ? service : null;
    }

    private void queue(byte[] answer) {
        byte[] all = Arrays.copyOf(pending, pending.length + answer.length);
        System.arraycopy(answer, 0, all, pending.length, answer.length);
        pending = all;
    }

    @Implementation
    @Override
    protected boolean writeCharacteristic(BluetoothGattCharacteristic characteristic) {
        byte[] value = characteristic.getValue().clone();
        radio.execute(() -> {
            queue(link.receive(value));
            getGattCallback().onCharacteristicWrite(gatt, characteristic, BluetoothGatt.GATT_SUCCESS);
        });
        return true;
    }

    /** The length characteristic hands over all the lock has said; the data one gives it in 20-byte reads. */
    @Implementation
    @Override
    protected boolean readCharacteristic(BluetoothGattCharacteristic characteristic) {
        radio.execute(() -> {
            if (characteristic.getUuid().equals(LENGTH)) {
                payload = pending;
                pending = new byte[0];
                sent = 0;
                characteristic.setValue(new byte[] {(byte) (payload.length >> 8), (byte) payload.length});
            } else {
                int n = Math.min(20, payload.length - sent);
                characteristic.setValue(Arrays.copyOfRange(payload, sent, sent + n));
                sent += n;
            }
            getGattCallback().onCharacteristicRead(gatt, characteristic, BluetoothGatt.GATT_SUCCESS);
        });
        return true;
    }

    @Implementation
    @Override
    protected void close() {
        super.close();
        radio.execute(() -> {
            if (link != null) {
                link.close();
            }
        });
        radio.shutdown();
    }
}
