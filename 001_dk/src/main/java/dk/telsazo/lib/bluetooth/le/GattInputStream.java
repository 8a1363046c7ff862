/*
 * Reassembles one length-prefixed payload from a GATT peripheral into an InputStream.
 * readPayload() reads the length characteristic, then reads the data characteristic repeatedly
 * until at least that many bytes have arrived. The replies come back on the GATT callback thread
 * through onValueReceived, which updates the shared length, buffer and byte count under lock and
 * wakes the waiting reader. available() and read() start a new fetch only after the previous
 * payload's bytes have all been counted off.
 */
package dk.telsazo.lib.bluetooth.le;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.util.Log;

import dk.telsazo.io.DataBuffer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class GattInputStream extends InputStream {

  private static final String TAG = "b";

  private BluetoothGatt gatt;
  private BluetoothGattCharacteristic dataCharacteristic;
  private BluetoothGattCharacteristic lengthCharacteristic;

  private DataBuffer buffer;
  private int length = 0;
  private int bytesReceived = 0;

  // 1 = value received, 2 = waiting for length, 3 = waiting for data
  private int state = 1;
  private final Object lock = new Object();

  private static UUID LENGTH_UUID = UUID
      .fromString("c3d46120-4a9e-11e2-bdf2-0002a5d5c51b");
  private static UUID DATA_UUID = UUID
      .fromString("e504be00-444d-11e2-9280-0002a5d5c51b");

  public GattInputStream(BluetoothGatt gatt,
      List<BluetoothGattCharacteristic> chars) {
    this.gatt = gatt;
    this.buffer = DataBuffer.allocate(256);
    for (BluetoothGattCharacteristic ch : chars) {
      if (ch.getUuid().equals(LENGTH_UUID)) {
        lengthCharacteristic = ch;
      } else if (ch.getUuid().equals(DATA_UUID)) {
        dataCharacteristic = ch;
      }
    }
  }

  public final void onValueReceived(BluetoothGattCharacteristic characteristic) {
    Log.wtf(TAG, "put value for characteristic " + characteristic.getUuid());
    if (characteristic.getUuid().equals(LENGTH_UUID)) {
      synchronized (lock) {
        length = 0;
        byte[] dat = characteristic.getValue();
        Log.wtf(TAG, "length array: " + Arrays.toString(dat));
        for (byte b : dat) {
          // Builds a big-endian unsigned number; the 0xff mask stops a byte such as 0x80 from
          // sign-extending to -128. E.g. {0x01, 0x2C} gives (0<<8)+1 = 1, then (1<<8)+44 = 300.
          length = (length << 8) + (b & 0xff);
        }

        Log.wtf(TAG, "length = " + length);
        state = 1;
        lock.notifyAll();
      }
    } else if (characteristic.getUuid().equals(DATA_UUID)) {
      synchronized (lock) {
        byte[] dat = characteristic.getValue();
        buffer.putAll(dat);
        Log.wtf(TAG, "data chunk = " + Arrays.toString(dat));
        // readPayload() compares this total with length, and read() counts it down as bytes are
        // consumed.
        bytesReceived += dat.length;
        state = 1;
        lock.notifyAll();
      }
    }
  }

  private void readPayload() throws IOException {
    if (bytesReceived > 0) {
      return;
    }

    synchronized (lock) {
      // A fresh buffer and zeroed counters discard anything left from the previous payload.
      buffer = DataBuffer.allocate(256);
      bytesReceived = 0;

      length = 0;

      // A zero length is retried after a 50 ms pause. count runs from 20 down to 0, so at most 21
      // length reads are made before the IOException.
      for (int count = 20; length <= 0; --count) {
        state = 2;
        gatt.readCharacteristic(lengthCharacteristic);
        try {
          // wait() releases lock so onValueReceived can enter its synchronized block; it returns
          // on notifyAll or after 30 s.
          lock.wait(30000);
        } catch (InterruptedException e) {
          e.printStackTrace();

        }
        // state is still 2 if the wait ended without a reply, so the read counts as failed.
        if (state != 1) {
          throw new IOException("length not read");
        }

        if (length <= 0) {
          if (count <= 0) {
            throw new IOException("zero length read");
          }
          try {
            Thread.sleep(50);
          } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
            throw new InterruptedIOException("interrupted while waiting for length");
          }
        }
      }

      // Each data read appends one chunk; e.g. length 300 with 20-byte chunks takes 15 reads.
      while (bytesReceived < length) {
        state = 3;
        gatt.readCharacteristic(dataCharacteristic);
        try {
          lock.wait(30000);
        } catch (InterruptedException e) {
          e.printStackTrace();

        }
        if (state != 1) {
          throw new IOException("value not read");
        }
      }

      buffer.setPosition(0);
    }
  }

  @Override
  public int available() throws IOException {
    readPayload();
    return bytesReceived;
  }

  @Override
  public int read() throws IOException {
    readPayload();
    // Returns the next byte as 0..255. Once the count reaches 0, the next call fetches a new
    // payload.
    --bytesReceived;
    return (buffer.get() & 0xff);

  }
}
