/*
 * Runs timed Bluetooth LE scans, one at a time. The adapter callback adds a DeviceSighting for
 * each advertisement whose normalized address starts with a fixed prefix and wakes the scanning
 * thread, which waits on scanResults and examines the sightings after each wake-up. findDevice
 * looks for one given address, and scanForKey looks for a device that keyManager has a key for,
 * preferring one not on the blacklist. Both call syncManager.unlock() during the scan and register
 * a runnable that stops it. In finally they stop the scan, call lock() and mark the handle done.
 */
package dk.telsazo.lib.bluetooth.le;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import dk.telsazo.lib.SyncManager;
import dk.telsazo.lib.SyncTime;
import dk.telsazo.lib.TaskHandle;
import dk.telsazo.lib.bluetooth.BluetoothConnector2;
import dk.telsazo.lib.bluetooth.DeviceSighting;
import dk.telsazo.lib.bluetooth.ScanResult;
import dk.telsazo.lib.exception.TelsazoException;
import dk.telsazo.lib.keys.Blacklist;
import dk.telsazo.lib.keys.BlacklistEntry;
import dk.telsazo.lib.keys.KeyManager;
import dk.telsazo.lib.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

/**
 * Scans for door units over Bluetooth LE.
 */
public final class LEScanner implements BluetoothConnector2 {

  BluetoothAdapter adapter;
  final List<DeviceSighting> scanResults = new ArrayList<DeviceSighting>();
  /**
   * While true, findDevice and scanForKey refuse to start another scan; clearing it ends their
   * wait loop.
   */
  boolean scanning = false;
  private SyncManager syncManager;

  public LEScanner(SyncManager syncManager, BluetoothAdapter adapter) {
    this.syncManager = syncManager;
    this.adapter = adapter;
  }

  static {
    UUID.fromString("4d3dc300-444d-11e2-a641-0002a5d5c51b");
    UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb");
  }

  final BluetoothAdapter.LeScanCallback scanCallback = new BluetoothAdapter.LeScanCallback() {
    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
      String normalizedAddress = StringUtils.normalizeBluetoothAddress(device
          .getAddress());
      // Sightings of other addresses are dropped without taking the lock.
      if (!normalizedAddress.startsWith("7C092B")) {
        return;
      }

      synchronized (scanResults) {
        DeviceSighting result = new DeviceSighting(device, rssi);
        scanResults.add(result);
        // Each sighting wakes the scanning thread, so it checks the new entry before the deadline.
        scanResults.notifyAll();
      }
    }
  };

  /**
   * notifyAll wakes a waiting scan, whose loop then sees scanning false and returns its result so
   * far.
   */
  public final void stopScan() {
    synchronized (scanResults) {
      adapter.stopLeScan(scanCallback);
      scanning = false;
      scanResults.notifyAll();
    }
  }

  @Override
  public final BluetoothDevice findDevice(String address, long scanTime)
      throws TelsazoException {

    if (scanning) {
      throw new TelsazoException(
          "Bluetooth adapter is busy with another scan request");
    }

    // The tracked runnable repeats stopScan(): it stops the adapter scan, clears scanning and
    // wakes the waiting loop.
    TaskHandle handle = syncManager.trackRunnable(new Runnable() {

      @Override
      public void run() {
        synchronized (scanResults) {
          adapter.stopLeScan(scanCallback);
          scanning = false;
          scanResults.notifyAll();
        }
      }
    });

    // Paired with lock() in finally, so it is undone on every exit, including exceptions.
    syncManager.unlock();

    try {
      synchronized (scanResults) {
        scanResults.clear();
        adapter.startLeScan(scanCallback);
        scanning = true;

        // Each wait gets only the time left on the SyncTime clock; e.g. scanTime 10000 with 3000
        // ms gone waits at most 7000 ms. The loop condition keeps that argument positive, since
        // wait(0) would block with no limit.
        long endTime = SyncTime.getSyncTime() + scanTime;
        while (SyncTime.getSyncTime() < endTime && scanning == true) {
          scanResults.wait(endTime - SyncTime.getSyncTime());
          // Walking backwards lets entries be removed without skipping any. A non-matching
          // sighting is removed so it is examined only once. The address argument must already be
          // in normalized form to match.
          for (int i = scanResults.size() - 1; i >= 0; --i) {
            BluetoothDevice device = scanResults.get(i).getDevice();
            if (StringUtils.normalizeBluetoothAddress(device.getAddress())
                .equals(address)) {
              return device;
            }
            scanResults.remove(i);
          }
        }

        // Reached when the deadline passes or the scan is stopped without a match.
        return null;
      }
    } catch (InterruptedException e) {
      throw new TelsazoException(e);
    } finally {
      // scanning is already false if stopScan() or the tracked runnable stopped the scan.
      if (scanning) {
        adapter.stopLeScan(scanCallback);
        scanning = false;
      }
      syncManager.lock();
      handle.done();
    }
  }

  public final ScanResult scanForKey(KeyManager keyManager, Blacklist blacklist,
      long scanTime, int writeBufferBytes) throws TelsazoException {

    if (scanning) {
      throw new TelsazoException(
          "Bluetooth adapter is busy with another scan request");
    }

    TaskHandle handle = syncManager.trackRunnable(new Runnable() {

      @Override
      public void run() {
        synchronized (scanResults) {
          adapter.stopLeScan(scanCallback);
          scanning = false;
          scanResults.notifyAll();
        }
      }
    });

    syncManager.unlock();

    try {
      synchronized (scanResults) {
        scanResults.clear();
        adapter.startLeScan(scanCallback);
        scanning = true;

        // The window lasts scanTime ms.
        long endTime = SyncTime.getSyncTime() + scanTime;
        BluetoothDevice bestBlackListedDevice = null;
        Long bestBlackListedTime = null;
        while (SyncTime.getSyncTime() < endTime && scanning == true) {
          scanResults.wait(endTime - SyncTime.getSyncTime());
          // Ascending RSSI, so the backward loop checks the strongest signal first, e.g. -50
          // before -80.
          Collections.sort(scanResults, new Comparator<DeviceSighting>() {
            @Override
            public int compare(DeviceSighting lhs, DeviceSighting rhs) {
              if (lhs.getRssi() < rhs.getRssi()) {
                return -1;
              } else if (lhs.getRssi() > rhs.getRssi()) {
                return 1;
              } else {
              	return 0;
              }
            }
          });
          for (int i = scanResults.size() - 1; i >= 0; --i) {
            BluetoothDevice device = scanResults.get(i).getDevice();
            String address = StringUtils.normalizeBluetoothAddress(device
                .getAddress());
            // A device with no key from keyManager is only removed from the list.
            if (keyManager.getKey(address, writeBufferBytes) != null) {
              BlacklistEntry entry = blacklist.getEntry(address);
              // The first keyed device not on the blacklist is returned at once. A blacklisted one
              // is kept only if its blacklisted time is the smallest seen in any round, and
              // scanning goes on until the deadline.
              if (entry == null) {
                return new ScanResult(ScanResult.ResultType.OK, device);
              } else if (bestBlackListedDevice == null || 
                         entry.getBlacklistedTime() < bestBlackListedTime) {
                bestBlackListedTime = entry.getBlacklistedTime();
                bestBlackListedDevice = device;
              }
            }
            scanResults.remove(i);
          }
        }

        // NOT_FOUND when no keyed device was seen; otherwise BLACKLIST with the keyed device whose
        // blacklisted time is smallest.
        if (bestBlackListedDevice == null) {
          return new ScanResult(ScanResult.ResultType.NOT_FOUND, null);
        } else {
          return new ScanResult(ScanResult.ResultType.BLACKLIST,
              bestBlackListedDevice);
        }
      }
    } catch (InterruptedException e) {
      throw new TelsazoException(e);
    } finally {
      if (scanning) {
        adapter.stopLeScan(scanCallback);
        scanning = false;
      }
      syncManager.lock();
      handle.done();
    }
  }
}
