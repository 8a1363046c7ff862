/*
 * Sends bytes through one GATT write characteristic in chunks. write() collects bytes and calls
 * flush() once chunkSize are held. flush() copies the filled part into an array, sets it as the
 * characteristic value, starts the write and blocks up to 5 s until onWriteComplete, called from
 * the GATT callback, wakes it. After close() the buffer is null and flush() returns without
 * sending.
 */
package dk.telsazo.lib.bluetooth.le;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.util.Log;

import dk.telsazo.io.DataBuffer;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class GattOutputStream extends OutputStream {

  private static final String TAG = "c";

  private BluetoothGatt gatt;
  private BluetoothGattCharacteristic writeCharacteristic;

  private DataBuffer buffer;
  private int chunkSize;
  private int bufferCapacity;

  // 1 = write completed, 2 = waiting for write
  private int state = 1;
  private final Object lock = new Object();

  private static UUID WRITE_UUID = UUID
      .fromString("f6431c20-444d-11e2-990d-0002a5d5c51b");

  public GattOutputStream(BluetoothGatt gatt,
      List<BluetoothGattCharacteristic> chars, int bufferSize) {
    this.gatt = gatt;
    this.chunkSize = bufferSize;
    // E.g. chunkSize 90 gives a 100-byte buffer, while write() flushes as soon as the position
    // reaches 90.
    this.bufferCapacity = bufferSize + 10;

    this.buffer = DataBuffer.allocate(bufferCapacity);
    for (BluetoothGattCharacteristic ch : chars) {
      if (ch.getUuid().equals(WRITE_UUID)) {
        writeCharacteristic = ch;
      }
    }
  }

  public final void onWriteComplete() {
    synchronized (lock) {
      state = 1;
      lock.notifyAll();
    }
  }

  @Override
  public void write(int oneByte) throws IOException {
    buffer.put((byte) oneByte);

    if (buffer.position() >= chunkSize) {
      flush();
    }
  }

  @Override
  public void flush() throws IOException {

    if (buffer == null) {
      return;
    }

    synchronized (lock) {
      byte[] tmp = buffer.array();
      // Only bytes up to the position are sent, so flushing an empty buffer writes a zero-length
      // value.
      byte[] chunk = new byte[buffer.position()];
      System.arraycopy(tmp, 0, chunk, 0, chunk.length);

      writeCharacteristic.setValue(chunk);
      Log.wtf(TAG, Arrays.toString(chunk));
      buffer = DataBuffer.allocate(bufferCapacity);

      // state stays 2 unless onWriteComplete runs before the wait ends; a timeout raises the
      // IOException.
      state = 2;
      gatt.writeCharacteristic(writeCharacteristic);
      try {
        lock.wait(5000);
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
      if (state != 1) {
        throw new IOException("value not written");
      }
    }
  }

  @Override
  public void close() {
    buffer = null;
  }
}
