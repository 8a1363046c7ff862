/*
 * Manages one GATT connection and hands out a GattInputStream and GattOutputStream built on its
 * service characteristics. open() calls connectGatt up to retryCount times, waiting on stateLock
 * for up to connectTimeout ms per attempt. The callback runs on another thread: it discovers
 * services once the link is up, builds both streams and sets CONNECTED, or calls close() on
 * failure, which sets DISCONNECTED and wakes open(). Characteristic read and write results are
 * forwarded to the streams, which wait on their own locks.
 */
package dk.telsazo.lib.bluetooth.le;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.util.Log;

import dk.telsazo.ep.io.BluetoothConnector;
import dk.telsazo.lib.model.DoorUnit;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.util.List;
import java.util.UUID;

/**
 * Stream connection over a GATT service. open() blocks until the service is discovered and both
 * streams exist, or until the attempts run out.
 */
public class LEConnector implements BluetoothConnector {

  private static final String TAG = "a";

  public static UUID SERVICE_UUID = UUID
      .fromString("4d3dc300-444d-11e2-a641-0002a5d5c51b");
  /**
   * Static, so it is shared by every LEConnector and overwritten by each successful discovery.
   */
  public static List<BluetoothGattCharacteristic> characteristics = null;

  private static int STATE_DISCONNECTED = 0;
  static int STATE_CONNECTING = 1;
  static int STATE_CONNECTED = 2;
  int state = STATE_DISCONNECTED;

  private Context context;
  GattInputStream inputStream = null;
  GattOutputStream outputStream = null;
  private BluetoothGatt gatt;
  private BluetoothDevice device;
  private int connectTimeout;
  private int retryCount;

  int writeBufferSize;

  final Object stateLock = new Object();
  /**
   * Set when the link comes up. It ends open()'s retry loop even if service discovery has not
   * finished.
   */
  boolean connected = false;

  private final BluetoothGattCallback callback = new BluetoothGattCallback() {

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status,
        int newState) {
      // Events that arrive after close(), or before open() sets CONNECTING, are ignored,
      // so a late event from a closed gatt cannot revive the state.
      if (state != STATE_CONNECTING) {
        return;
      }

      if (newState == BluetoothProfile.STATE_CONNECTED) {
        if (status == BluetoothGatt.GATT_SUCCESS) {
          connected = true;
          // connected only means the link is up. open() still waits for onServicesDiscovered to
          // set CONNECTED.
          gatt.discoverServices();
        } else {
          close();
        }
      } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
        connected = false;
      }
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
      if (state != STATE_CONNECTING) {
        return;
      }

      if (status == BluetoothGatt.GATT_SUCCESS) {
        BluetoothGattService service = gatt.getService(SERVICE_UUID);
        // At least three characteristics are required; each stream then picks its own by UUID from
        // this list.
        if (service != null && service.getCharacteristics().size() >= 3) {
          characteristics = service.getCharacteristics();
          inputStream = new GattInputStream(gatt, characteristics);
          outputStream = new GattOutputStream(gatt, characteristics,
              writeBufferSize);
          // CONNECTED is set only after both streams are assigned, so a woken open() finds them in
          // place.
          synchronized (stateLock) {
            state = STATE_CONNECTED;
            stateLock.notifyAll();
          }
        } else {
          close();
        }
      } else {
        close();
      }
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt,
        BluetoothGattCharacteristic characteristic, int status) {
      if (status == BluetoothGatt.GATT_SUCCESS) {
        // Only successful reads reach the stream; after a failed read GattInputStream waits until
        // its own timeout.
        inputStream.onValueReceived(characteristic);
      }
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt,
        BluetoothGattCharacteristic characteristic, int status) {
      // Forwarded whatever the status, so a failed write also releases GattOutputStream's wait.
      outputStream.onWriteComplete();
    }
  };

  private LEConnector(Context context, BluetoothDevice device) {
    this.context = context;
    this.device = device;

    // Defaults are a 5000 ms wait per attempt, 3 attempts and 90-byte write chunks. The public
    // constructor overrides each one the DoorUnit sets to a non-null value.
    this.connectTimeout = 5000;
    this.retryCount = 3;
    this.writeBufferSize = 90;
  }

  public LEConnector(Context context, BluetoothDevice device, DoorUnit unit) {
    this(context, device);
    if (unit == null) {
      return;
    }

    if (unit.getLeConnectionRetryTimeout() != null) {
      this.connectTimeout = unit.getLeConnectionRetryTimeout();
    }
    if (unit.getLeConnectionRetryTimes() != null) {
      this.retryCount = unit.getLeConnectionRetryTimes();
    }
    if (unit.getLeWriteBufferSize() != null) {
      this.writeBufferSize = unit.getLeWriteBufferSize();
    }
  }

  public final void open() throws IOException {

    int i = 0;
    connected = false;
    do {
      ++i;
      // Each attempt first discards the previous gatt and streams.
      close();

      Log.d(TAG, "connectGatt... ");

      synchronized (stateLock) {
        state = STATE_CONNECTING;
        stateLock.notifyAll();
      }

      // The true argument is connectGatt's autoConnect flag. Callbacks may change state before the
      // wait below starts.
      gatt = device.connectGatt(context, true, callback);
      synchronized (stateLock) {
        // The wait is skipped if a callback has already moved state on, e.g. to CONNECTED or, via
        // close(), to DISCONNECTED.
        if (state == STATE_CONNECTING) {
          try {
            stateLock.wait(connectTimeout);
          } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            close();
            throw new InterruptedIOException("interrupted");
          }
        }
      }
    } while (!connected && i < retryCount);

    synchronized (stateLock) {
      // Still CONNECTING means the last wait timed out; close() releases that gatt before the
      // failure is reported.
      if (state == STATE_CONNECTING) {
        close();
      }
      if (state != STATE_CONNECTED || inputStream == null || outputStream == null) {
        throw new IOException("not connected");
      }
    }
  }

  public final InputStream getInputStream() {
    return inputStream;
  }

  public final OutputStream getOutputStream() {
    return outputStream;
  }

  public final void close() {

    synchronized (stateLock) {
      // DISCONNECTED is set first, so callbacks arriving during teardown are ignored, and
      // notifyAll ends a wait in open().
      state = STATE_DISCONNECTED;
      stateLock.notifyAll();
    }

    if (gatt != null) {
      gatt.close();
      gatt = null;
    }

    try {
      if (inputStream != null) {
        inputStream.close();
      }
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      // Cleared in finally, so the field is dropped even if the stream's close fails.
      inputStream = null;
    }

    try {
      if (outputStream != null) {
        outputStream.close();
      }
    } finally {
      outputStream = null;
    }
  }
}
