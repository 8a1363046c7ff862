/*
 * Buffers written bytes and sends them as Bluetooth LE characteristic writes, blocking each send
 * until it is confirmed. write collects bytes and calls flush once the chunk size is reached.
 * flush copies the filled bytes into the characteristic, marks the write pending and waits up to
 * three seconds on a shared lock. drainBuffer clears the pending mark and wakes that wait, and
 * close wakes it too; a flush that wakes with the write still pending throws.
 */
package unnamed;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import dk.telsazo.ep.repack.ByteBuffer2;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

@TargetApi(18)
public class GattOutputStream extends SinkOutputStream {

	private final static String TAG = "Ui";
	protected static UUID characteristicUuid = UUID.fromString("f48b6d10-7125-11e7-8cf7-a6006ad3dba0");

	private ByteBuffer2 buffer;
	private BluetoothGatt gatt;
	private BluetoothGattCharacteristic characteristic;
	private int writeState = 1; // 1 = idle, 2 = waiting for the write to be confirmed
	private final Object lock = new Object();

	private int maxChunkSize;

	public GattOutputStream(BluetoothGatt gatt,
													List<BluetoothGattCharacteristic> characteristics, int maxChunkSize) {
		this.gatt = gatt;
		this.maxChunkSize = maxChunkSize;
		for (BluetoothGattCharacteristic characteristic : characteristics) {
			if (characteristic.getUuid().equals(characteristicUuid)) {
				this.characteristic = characteristic;
				// When the characteristic allows writes without response, it is switched to that
				// write type and the chunk size becomes 20 bytes, whatever size was passed in.
				if ((this.characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) == BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) {
					this.characteristic.setWriteType
							(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
					this.maxChunkSize = 20;
				}
			}

		}
		buffer = ByteBuffer2.allocate(maxChunkSize);
	}

	@Override
	public void close() throws IOException {
		super.close();
		// With the buffer gone, later writes throw and later flushes return at once; the notify
		// releases a flush still blocked in wait, which then throws because writeState is still 2.
		buffer = null;
		synchronized (lock) {
			lock.notifyAll();
		}
	}

	@Override
	public void flush() throws IOException {
		if (buffer == null) {
			return;
		}
		if (buffer.size() == 0) return;
		synchronized (lock) {
			// Only the filled part is sent: 7 bytes in a 20-byte buffer give a 7-byte value.
			byte[] old = buffer.array();
			byte[] newArr = new byte[buffer.size()];
			System.arraycopy(old, 0, newArr, 0, newArr.length);
			characteristic.setValue(newArr);
			Arrays.toString(newArr);
			buffer = ByteBuffer2.allocate(maxChunkSize);
			// The pending mark is set while the lock is held, and drainBuffer needs the same lock,
			// so its reset can only run once wait releases the lock and cannot be missed.
			writeState = 2;
			gatt.writeCharacteristic(characteristic);

			try {
				lock.wait(3000);
			} catch (InterruptedException e) {
				throw new IOException("writing value interrupted", e);
			}

			// wait also returns on timeout, so the state tells the cases apart: only drainBuffer
			// puts it back to 1.
			if (writeState != 1) {
				throw new IOException("value is not written");
			}

		}
	}

	@Override
	public void drainBuffer() {
		synchronized (lock) {
			writeState = 1;
			lock.notifyAll();
		}
	}

	@Override
	public void write(int value) throws IOException {
		if (buffer == null) {
			throw new IOException("mBuffer is null, LeOutputStream is not open, or has been already closed");
		}
		buffer.putByte((byte) (value & 0xFF));
		// Bytes past the last full chunk stay buffered until flush is called directly.
		if (buffer.size() >= maxChunkSize) {
			flush();
		}
	}

}
