/*
 * Receives Bluetooth GATT callbacks for a BluetoothConnection and drives its setup and teardown. A
 * successful connect starts service discovery. Discovery is acted on only while the owner is in
 * its discovering state: it checks the expected service, retries with a cleared cache while the
 * shared retry count allows, then publishes the characteristics and wakes threads waiting on the
 * owner's lock. Reads and notifications go to the owner's data handler, and successful writes
 * complete the owner's command queue. A failed connect, discovery, read or write closes the
 * connection. The String.format calls only build messages that are discarded.
 */
package unnamed;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;

import java.lang.reflect.Method;

class GattEventHandler extends BluetoothGattCallback {
    /**
     * Never reset in this class, and a connect also adds one. So after a first connect (count 1),
     * a missing service gets one discovery retry (count 2) before the connection is closed; after
     * a second connect there are no retries left.
     */
    private int retryCount;
    final BluetoothConnection owner;
    GattEventHandler(BluetoothConnection owner) {
        this.owner = owner;
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        String.format("characteristic write, status = %d", status);
        if (status == BluetoothGatt.GATT_SUCCESS) {
            // Only a successful write completes the pending command; a failed write closes the
            // connection instead.
            owner.commandQueue.complete();

        } else {
            owner.close();
        }
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        String.format("characteristic read, status = %d", status);
        if (status == BluetoothGatt.GATT_SUCCESS) {
            owner.dataHandler.handle(characteristic);
        } else {
            owner.close();
        }
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        // Notifications and successful reads share the same handler, so it cannot tell them apart
        // by call.
        owner.dataHandler.handle(characteristic);
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        byte[] val = descriptor.getValue();
        // Passed on whatever the status is; unlike reads and writes, a non-success status here
        // does not close the connection.
        owner.dataHandler.handleDescriptor(descriptor);
        String.format("descriptor written, uuid = %s, status = %d, descriptor value = %s",
                descriptor.getUuid(), status, val == null ? null : ByteUtils.bytesToHex(val));
    }

    @Override
    public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        byte[] val = descriptor.getValue();
        String.format("descriptor read, uuid = %s, status = %d, descriptor value = %s",
                descriptor.getUuid(), status, val == null ? null : ByteUtils.bytesToHex(val));
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        String.format("onServicesDiscovered: status = %d", status);
        // Results arriving in any other state are dropped without touching the state or the retry
        // count.
        if (owner.state != BluetoothConnection.STATE_DISCOVERING) {
            return;
        }
        if (status == BluetoothGatt.GATT_SUCCESS) {
            BluetoothGattService service = gatt.getService(BluetoothConnection.SERVICE_UUID);
            // The service counts as found only if it exists and exposes at least three
            // characteristics.
            if (service == null || service.getCharacteristics().size() < 3) {
                if (retryCount < 2) {
                    retryCount++;
                    try {
                        // Clear the cached services through the hidden refresh() method
                        Method refresh = BluetoothGatt.class.getMethod("refresh");
                        if (refresh != null) {
                            refresh.invoke(gatt);
                        }
                    } catch (Exception e) {
                        // ignored, discovery is retried anyway
                    }
                    // Returns after restarting discovery, so the next onServicesDiscovered call
                    // runs this whole check again.
                    boolean deviceFound = gatt.discoverServices();
                    String.format("Service not found, retry #%d: gatt.discoverServices() returned %b", retryCount, deviceFound);
                    return;
                }
            }
            // Reached when the service was found or the retries are used up; this second check
            // decides between closing and becoming ready.
            if (service == null || service.getCharacteristics().size() < 3) {
                owner.close();
            } else {
                // Stored in a static field, so the latest discovery replaces the list seen through
                // the class.
                BluetoothConnection.characteristics = service.getCharacteristics();

                // The state change and notifyAll happen under owner.lock, so a thread waiting on
                // that lock wakes up and sees STATE_READY.
                synchronized (owner.lock) {
                    owner.state = BluetoothConnection.STATE_READY;
                    owner.lock.notifyAll();
                }

            }

        } else {
            owner.close();

            // Only on status 133 is a RetryTask started, on a new thread, after the close.
            if (status == 133) {
                new Thread(new RetryTask(this)).start();
            }
        }
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        String.format("onConnectionStateChange: status = %d, newState = %d", status, newState);

        if (status == BluetoothGatt.GATT_SUCCESS) {

            if (newState == BluetoothProfile.STATE_CONNECTED) {
                owner.connected = true;
                // Counting the connect here uses up one of the two retries the discovery check
                // allows.
                retryCount++;
                boolean discoverResult = gatt.discoverServices();
                String.format("onConnectionStateChanged: gatt.discoverServices() returned %b", discoverResult);
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                owner.connected = false;
                owner.close();
            }

        } else {

            // Any non-success status closes the connection, whatever newState reports.
            owner.connected = false;
            owner.close();

        }
    }
}
