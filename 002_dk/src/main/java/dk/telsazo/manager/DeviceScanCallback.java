/*
 * BLE scan callback that looks for one device by its normalized address. It returns results
 * through one-element arrays that it shares with the creating DeviceManager code. A matching
 * device goes into found[0], and if its scan record parses as DfuAdvData, its bootload state goes
 * into values[0]. Every thread waiting on the manager's scanLock is then woken. The first
 * non-matching device is kept in fallback[0] with its bootload state, but storing it wakes no
 * thread.
 */
package dk.telsazo.manager;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import dk.telsazo.library.bluetooth.BluetoothHelper;

import java.io.IOException;

import unnamed.AdvertisementData;
import unnamed.DfuAdvData;
import unnamed.TextBuilder;

class DeviceScanCallback implements BluetoothAdapter.LeScanCallback {
    final String address;
    final DeviceManager manager;
    final BluetoothDevice[] found;
    final Integer[] values;
    final BluetoothDevice[] fallback;

    DeviceScanCallback(DeviceManager deviceManager, String str, BluetoothDevice[] bluetoothDeviceArr, Integer[] numArr, BluetoothDevice[] bluetoothDeviceArr2) {
        this.manager = deviceManager;
        this.address = str;
        this.found = bluetoothDeviceArr;
        this.values = numArr;
        this.fallback = bluetoothDeviceArr2;
    }

    @Override
    public void onLeScan(BluetoothDevice bluetoothDevice, int rssi, byte[] scanRecord) {
        TextBuilder.newBuilder("found device. address:").append(bluetoothDevice.getAddress()).toString();
        // The stored address must already be in normalized form, or equals never matches and only
        // the fallback slot fills.
        if (BluetoothHelper.normalizeAddress(bluetoothDevice.getAddress()).equals(this.address)) {
            this.found[0] = bluetoothDevice;
            // Records shorter than four bytes are not parsed. A parse failure is printed, but the
            // device stays recorded.
            if (scanRecord != null && scanRecord.length >= 4) {
                try {
                    AdvertisementData parse = AdvertisementData.parse(scanRecord);
                    if (parse instanceof DfuAdvData) {
                        this.values[0] = ((DfuAdvData) parse).getBootloadState();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // notifyAll needs the monitor held, so it runs inside a block synchronized on the same
            // scanLock object.
            synchronized (this.manager.scanLock) {
                this.manager.scanLock.notifyAll();
            }
        } else if (this.fallback[0] == null) {
            this.fallback[0] = bluetoothDevice;
            if (scanRecord != null && scanRecord.length >= 4) {
                try {
                    AdvertisementData parse = AdvertisementData.parse(scanRecord);
                    if (parse instanceof DfuAdvData) {
                        this.values[0] = ((DfuAdvData) parse).getBootloadState();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        TextBuilder.newBuilder("bluetoothDevice ").append(bluetoothDevice.getAddress()).toString();
    }
}
