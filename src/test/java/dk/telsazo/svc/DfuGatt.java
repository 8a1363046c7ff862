/*
 * Shadows BluetoothGatt so that registered DFU bootloaders can be scanned for and connected to by
 * address. A static registry, filled by put, feeds a daemon thread that replays an advertisement
 * to every LE scan callback every 20 ms. The nested Adapter shadow records each scan's UUID
 * filter, which the thread honours. The advertised service is the DFU service or the lock's
 * service, chosen by the lock's update flag on each round. All per-connection state is built when
 * the app sets its GATT callback, so discovery and writes only work after that. Every answer then
 * comes back on that connection's single radio thread, in the order it was queued.
 */
package dk.telsazo.svc;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;

import dk.telsazo.bt.LockInRange;
import dk.telsazo.stub.lock.DfuBootloader;
import dk.telsazo.stub.lock.LockLink;

import unnamed.BluetoothConnection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothGatt;

/**
 * Puts a lock stand-in with its DFU bootloader in LE range. In normal mode the unit advertises the
 * lock's service and a GATT connection reaches the lock, as LockInRange does it; while the lock is
 * in firmware-update mode it advertises the DFU service under the same address and a GATT
 * connection reaches its DfuBootloader. The callbacks come on a
 * radio thread, as the platform's binder thread brings them; a descriptor write takes a connection
 * interval, as over the air.
 */
@Implements(BluetoothGatt.class)
public class DfuGatt extends ShadowBluetoothGatt {
    /**
     * The standard Client Characteristic Configuration descriptor UUID, which a client writes to
     * switch notifications on; it is attached to the control point so the app finds the descriptor
     * it expects.
     */
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /**
     * Keyed by the unit's address string and shared by every shadow and the advertiser thread,
     * hence a concurrent map; a second put for the same address replaces the first.
     */
    private static final Map<String, DfuBootloader> bootloaders = new ConcurrentHashMap<>();
    /**
     * Only scans started with service UUIDs get an entry; a callback with no entry receives every
     * registered unit, whatever its mode.
     */
    private static final Map<BluetoothAdapter.LeScanCallback, List<UUID>> filters = new ConcurrentHashMap<>();
    /**
     * Started by the first put and never stopped, so one thread serves every test in the JVM.
     */
    private static Thread advertiser;

    @RealObject
    private BluetoothGatt gatt;
    /**
     * One executor per connection; being single-threaded, it delivers callbacks in submission
     * order, and delayed tasks wait their turn behind it.
     */
    private final ScheduledExecutorService radio = Executors.newSingleThreadScheduledExecutor();
    /**
     * Null when the connected address was never registered; then no service exists and no
     * connection callback comes.
     */
    private DfuBootloader bootloader;
    private BluetoothGattService service;
    /**
     * Non-null only in normal mode, and writeCharacteristic uses this to choose between the lock
     * path and the bootloader path.
     */
    private LockLink link;
    /**
     * Set only in normal mode; lock answers arrive as notifications on it.
     */
    private BluetoothGattCharacteristic notify;

    public static void put(DfuBootloader bootloader) {
        bootloaders.put(bootloader.getAddress(), bootloader);
        if (advertiser == null) {
            advertiser = new Thread(DfuGatt::advertise);
            advertiser.setDaemon(true);
            advertiser.start();
        }
    }

    /**
     * Only the registry is emptied: the advertiser keeps looping over nothing, and connections
     * already set up keep their bootloader.
     */
    public static void clear() {
        bootloaders.clear();
    }

    /** An advertisement holding a 128-bit service UUID, as the bootloader and the lock send it. */
    private static byte[] advertisement(UUID service) {
        // One AD structure: byte 0 is its length, 17 (a 1-byte type plus a 16-byte UUID), so the
        // whole record is 18 bytes.
        byte[] record = new byte[18];
        record[0] = 17;
        // 0x07 is the GAP AD type for a complete list of 128-bit service UUIDs.
        record[1] = 0x07;
        // GAP sends a 128-bit UUID least-significant byte first, so the UUID is written fully
        // byte-reversed. The lower long goes first in little-endian order: its lowest byte lands
        // in record[2], and the upper long's highest byte lands in record[17].
        java.nio.ByteBuffer uuid = java.nio.ByteBuffer.allocate(16).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        uuid.putLong(service.getLeastSignificantBits()).putLong(service.getMostSignificantBits());
        System.arraycopy(uuid.array(), 0, record, 2, 16);
        return record;
    }

    private static void advertise() {
        while (true) {
            try {
                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                // Copies the callback list so that a scan started or stopped on another thread
                // cannot change it during the loop.
                for (BluetoothAdapter.LeScanCallback callback : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
                    List<UUID> filter = filters.get(callback);
                    for (DfuBootloader bootloader : bootloaders.values()) {
                        // Read every round, so a lock that enters update mode is seen advertising
                        // the DFU service under the same address within about 20 ms.
                        UUID service = bootloader.getLock().isUpdatingFirmware() ? DfuBootloader.SERVICE : BluetoothConnection.SERVICE_UUID;
                        if (filter == null || filter.contains(service)) {
                            // The signal strength is fixed at -50 for every unit.
                            callback.onLeScan(adapter.getRemoteDevice(bootloader.getAddress()), -50, advertisement(service));
                        }
                    }
                }
                // At 20 ms per round, each callback hears each unit about 50 times a second.
                Thread.sleep(20);
            } catch (Exception e) {
                // a scan started or stopped while the callbacks were copied: advertise again
            }
        }
    }

    /** The adapter as the platform filters LE scans: a scan for service UUIDs sees only those. */
    @Implements(BluetoothAdapter.class)
    public static class Adapter extends ShadowBluetoothAdapter {
        /**
         * Records the filter before delegating, so the advertiser sees it from the first round. A
         * null UUID array records nothing, which leaves that callback unfiltered.
         */
        @Implementation
        @Override
        protected boolean startLeScan(UUID[] serviceUuids, BluetoothAdapter.LeScanCallback callback) {
            if (serviceUuids != null) {
                filters.put(callback, Arrays.asList(serviceUuids));
            }
            return super.startLeScan(serviceUuids, callback);
        }
    }

    /**
     * Looks the bootloader up by the real device's address and decides the mode once. A lock that
     * switches mode later does not change this connection; the app must reconnect to see the other
     * service.
     */
    @Override
    public void setGattCallback(BluetoothGattCallback callback) {
        super.setGattCallback(callback);
        bootloader = bootloaders.get(gatt.getDevice().getAddress());
        if (bootloader == null) {
            return;
        }
        if (!bootloader.getLock().isUpdatingFirmware()) {
            openLock();
            return;
        }
        // Lays out the DFU service: a control point that is written and notifies, with a CCCD; and
        // a packet characteristic written without response.
        service = new BluetoothGattService(DfuBootloader.SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic control = new BluetoothGattCharacteristic(DfuBootloader.CONTROL_POINT,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        control.addDescriptor(new BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(control);
        service.addCharacteristic(new BluetoothGattCharacteristic(DfuBootloader.PACKET,
                BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        // Posted rather than called inline, so the app receives STATE_CONNECTED on the radio
        // thread after this call has returned.
        radio.execute(() -> getGattCallback().onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS,
                BluetoothProfile.STATE_CONNECTED));
    }

    /** The lock's service, as LockInRange has it. */
    private void openLock() {
        // The notify characteristic gets a fresh random UUID for each connection and is handed to
        // LockInRange.lockService, whose service getServices then returns.
        notify = new BluetoothGattCharacteristic(UUID.randomUUID(), BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        service = LockInRange.lockService(notify);
        link = bootloader.getLock().connect();
        radio.execute(() -> getGattCallback().onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS,
                BluetoothProfile.STATE_CONNECTED));
        // Queued after the connect callback on the same thread, so the app sees STATE_CONNECTED
        // before the first notification, which carries link.start()'s bytes.
        radio.execute(() -> notify(notify, link.start()));
    }

    /**
     * A null or empty answer sends no notification, so a write without a reply produces only
     * onCharacteristicWrite.
     */
    private void notify(BluetoothGattCharacteristic characteristic, byte[] value) {
        if (value != null && value.length > 0) {
            characteristic.setValue(value);
            getGattCallback().onCharacteristicChanged(gatt, characteristic);
        }
    }

    @Implementation
    @Override
    protected boolean connect() {
        // Reports success without any callback; the connected state was already posted from
        // setGattCallback.
        return true;
    }

    @Implementation
    @Override
    protected boolean discoverServices() {
        // Discovery always succeeds, because the service was built when the callback was set.
        radio.execute(() -> getGattCallback().onServicesDiscovered(gatt, BluetoothGatt.GATT_SUCCESS));
        return true;
    }

    @Implementation
    @Override
    protected List<BluetoothGattService> getServices() {
        // At most one service: the DFU service or the lock's service.
        return service == null ? Collections.emptyList() : Collections.singletonList(service);
    }

    @Implementation
    @Override
    protected BluetoothGattService getService(UUID uuid) {
        // Gives null both before setup and for any UUID other than the one service's.
        return service != null && service.getUuid().equals(uuid) ? service : null;
    }

    @Implementation
    @Override
    protected boolean setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enable) {
        // Reports success without any effect; notifications are sent whether or not this call or
        // the CCCD write happened.
        return true;
    }

    @Implementation
    @Override
    protected boolean writeDescriptor(BluetoothGattDescriptor descriptor) {
        // Acknowledged 50 ms later, so any write executed on the radio in the meantime is handled
        // before this acknowledgement arrives.
        radio.schedule(() -> getGattCallback().onDescriptorWrite(gatt, descriptor, BluetoothGatt.GATT_SUCCESS),
                50, TimeUnit.MILLISECONDS);
        return true;
    }

    @Implementation
    @Override
    protected boolean writeCharacteristic(BluetoothGattCharacteristic characteristic) {
        // Copied now, because the app may set a new value on the same characteristic before the
        // radio thread runs this write.
        byte[] value = characteristic.getValue().clone();
        if (link != null) {
            radio.execute(() -> {
                // The link's answer is reported only after the write acknowledgement, matching the
                // order of a write followed by a notification.
                byte[] answer = link.receive(value);
                getGattCallback().onCharacteristicWrite(gatt, characteristic, BluetoothGatt.GATT_SUCCESS);
                notify(notify, answer);
            });
            return true;
        }
        radio.execute(() -> {
            // Any characteristic other than the control point is treated as packet data.
            boolean control = characteristic.getUuid().equals(DfuBootloader.CONTROL_POINT);
            byte[] answer = control ? bootloader.onControlPoint(value) : bootloader.onPacket(value);
            getGattCallback().onCharacteristicWrite(gatt, characteristic, BluetoothGatt.GATT_SUCCESS);
            // DFU answers always come back on the control point, whichever characteristic was
            // written.
            notify(service.getCharacteristic(DfuBootloader.CONTROL_POINT), answer);
            // Once the bootloader reports a reset, the link drops: STATE_DISCONNECTED follows that
            // write's acknowledgement and notification.
            if (bootloader.hasReset()) {
                getGattCallback().onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS,
                        BluetoothProfile.STATE_DISCONNECTED);
            }
        });
        return true;
    }

    @Implementation
    @Override
    protected void disconnect() {
        // Only reports the state; the bootloader, link and service stay as they were.
        radio.execute(() -> getGattCallback().onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS,
                BluetoothProfile.STATE_DISCONNECTED));
    }

    @Implementation
    @Override
    protected void close() {
        super.close();
        // After shutdown, tasks already queued still run by the executor's default policy, but any
        // later write or discovery call is rejected with an exception.
        radio.shutdown();
    }
}
