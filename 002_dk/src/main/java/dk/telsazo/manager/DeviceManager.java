/*
 * Coordinates Bluetooth work with units. Each public schedule method hands a task to the shared
 * BackgroundExecutor and returns at once, and those tasks call back into processPackets,
 * scanForDevice and performDfu. processPackets relays server-issued encrypted packets to the unit
 * over BLE and returns each reply to the server. scanForDevice blocks on scanLock until a scan
 * result arrives or the timeout passes, and performDfu downloads firmware and starts the DFU
 * service. One lazily created instance holds the Context that all these tasks share.
 */
package dk.telsazo.manager;

import dk.telsazo.R;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import de.greenrobot.event.EventBus;

import dk.telsazo.library.bluetooth.BluetoothHelper;
import dk.telsazo.library.exception.RestErrorException;
import dk.telsazo.library.exception.WrappedIOException;
import dk.telsazo.library.model.Address;
import dk.telsazo.library.model.EncryptedPacket;
import dk.telsazo.library.model.Firmware;
import dk.telsazo.library.model.Unit;
import dk.telsazo.library.model.UnitInfo;
import dk.telsazo.library.model.settings.Settings;
import dk.telsazo.service.DFUService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.AbstractMap;
import java.util.Map;
import java.util.UUID;

import no.nordicsemi.android.dfu.DfuBaseService;
import no.nordicsemi.android.dfu.DfuServiceInitiator;

import unnamed.ApiClient2;
import unnamed.BluetoothConnection;
import unnamed.ByteUtils;
import unnamed.FirmwareHolder;
import unnamed.KeyMaterial;
import dk.telsazo.ep.EpException;
import dk.telsazo.ep.IEpClient;
import unnamed.PacketReceivedEvent;
import unnamed.PacketSendingEvent;
import unnamed.ServerClock;
import unnamed.TextBuilder;
import unnamed.TextHolder;

public class DeviceManager {
    private static DeviceManager instance;
    static final String logTag = "fa";

    Context context;
    Connection connection;
    /**
     * scanForDevice waits on this monitor with a timeout, so the wait ends early only if something
     * calls notify on it while holding the lock.
     */
    final Object scanLock = new Object();

    private DeviceManager(Context context) {
        this.context = context;
    }

    static final UUID dfuUuid = UUID.fromString("00001530-1212-EFDE-1523-785FEABCD123");

    /**
     * Details of one target device; performDfu passes address through
     * BluetoothHelper.formatAddress before use and returns the same object it was given.
     */
    class Connection {
        String address;
        String secret;
        String deviceName;
        Long lastSeen;
    }

    public void scheduleRefresh() {
        BackgroundExecutor.getInstance().execute(new FirmwareCheckTask(this));
    }

    /**
     * Synchronized so that two first calls racing each other still create one instance; the
     * Context from the first call is kept and later arguments are ignored.
     */
    public static synchronized DeviceManager getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceManager(context);
        }
        return instance;
    }

    /**
     * Opens a BLE session with the unit named in the packet's key configuration, then relays
     * traffic. Each server packet's data goes to the unit through onlineExchange, the reply is
     * wrapped with the same token, and it is sent back through continuePacket, whose result
     * becomes the next packet. Any I/O, protocol or REST failure ends the exchange by throwing,
     * with no retry.
     */
    void processPackets(EncryptedPacket packet) throws IOException, EpException, RestErrorException {
        UnitInfo unitInfo = packet.getKeyConfiguration();
        Object handlerTag = BluetoothConnection.TAG;
        Context context = this.context;
        String normalizedAddress = unitInfo.getNormalizedBluetoothAddress();
        BluetoothDevice bluetoothDevice = BluetoothHelper.getBluetoothAdapter(context).getRemoteDevice(BluetoothHelper.formatAddress(normalizedAddress));
        BluetoothConnection handler = new BluetoothConnection(context, bluetoothDevice, unitInfo);
        // The key material is given the unit's authentication key and normalized address before it
        // is used to get the EP client below.
        KeyMaterial keyMaterial = unitInfo.getConfig();
        keyMaterial.setAuthKey(unitInfo.getAuthenticationKeyBytes());
        keyMaterial.setBluetoothAddress(unitInfo.getNormalizedBluetoothAddress());
        IEpClient bleConnection = android.arch.persistence.room.f.selectVersionHandler(keyMaterial);
        // Connects using this phone's Bluetooth address (or the helper's default), the connection
        // handler and the current server-clock date.
        bleConnection.connect(BluetoothHelper.getAddressOrDefault(this.context), handler, ServerClock.currentDate());

        // exchange packets with the unit until the server has nothing more to send or asks to close
        EncryptedPacket response;
        // Ends when the server returns null or a packet without data. A CLOSE action also ends it,
        // but only after that packet has been sent and its reply read, and that last reply is
        // never passed to continuePacket.
        for (; packet != null && packet.getData() != null; packet = ApiClient2.continuePacket(this.context, response)) {
            String tag = logTag;
            (new Object[1])[0] = ByteUtils.bytesToHex(packet.getData());
            EventBus.getDefault().post(new PacketSendingEvent());
            response = new EncryptedPacket();
            // The flag passed is true only when the server marks the packet READ; this comparison
            // tolerates a null next action.
            response.setData(bleConnection.onlineExchange(packet.getData(), EncryptedPacket.NextAction.READ.equals(packet.getNextAction())));
            response.setToken(packet.getToken());
            String responseTag = logTag;
            (new Object[1])[0] = ByteUtils.bytesToHex(response.getData());
            EventBus.getDefault().post(new PacketReceivedEvent());
            // Unlike the READ check, this call requires every packet to carry a non-null next
            // action.
            if (packet.getNextAction().equals(EncryptedPacket.NextAction.CLOSE)) {
                break;
            }
        }
    }

    public void scheduleConnect(final String sessionToken, final Long userId, final boolean confirm) {
        BackgroundExecutor.getInstance().execute(new FirmwareUpdateTask(this, userId, sessionToken, confirm));
    }

    /**
     * Posts a scanning message, starts an LE scan on the executor and waits up to timeout ms for
     * DeviceScanCallback to fill the one-element arrays it shares with this method. If the
     * requested device was seen, the method returns that address with its RSSI. Otherwise, with
     * firstOnly set, it falls back to the first device seen, and in every other case it throws
     * WrappedIOException.
     */
    Map.Entry<String, Integer> scanForDevice(String address, UUID[] serviceUuids, boolean firstOnly, long timeout) throws WrappedIOException, InterruptedException {
        TextHolder textHolder = new TextHolder(context.getString(R.string.dfu_scanning));
        EventBus.getDefault().post(textHolder);

        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice[] resultDevice = {null};
        Integer[] resultRSSI = {null};
        BluetoothDevice[] firstDevice = {null};
        BluetoothAdapter.LeScanCallback callback = new DeviceScanCallback(this, address, resultDevice, resultRSSI, firstDevice);

        BackgroundExecutor.getInstance().execute(new StartScanTask(this, adapter, serviceUuids, callback));

        // wait for the device to appear or fail
        synchronized (scanLock) {
            // The check runs under the lock, so a result already stored is not waited for. A
            // timeout of 0 makes wait block until notified, and a woken wait is not rechecked
            // here, so the result is tested again below.
            if (resultDevice[0] == null) {
                scanLock.wait(timeout);
            }
        }

        // The scan is stopped whether or not a device was found before deciding the result.
        adapter.stopLeScan(callback);

        if (resultDevice[0] != null) {
            return new AbstractMap.SimpleEntry<>(address, resultRSSI[0]);
        }

        // Throws when nothing at all was seen, or when the caller needs the exact address rather
        // than any device.
        if (firstDevice[0] == null || !firstOnly)
            throw new WrappedIOException("no device found");

        // Fallback for firstOnly: the first device's address is normalized with BluetoothHelper
        // before it is returned.
        return new AbstractMap.SimpleEntry<>(BluetoothHelper.normalizeAddress(firstDevice[0].getAddress()), resultRSSI[0]);
    }

    /**
     * Posts progress, pauses, downloads the firmware from a server-provided URL into the app's
     * files directory and configures DfuServiceInitiator for that file type. It then starts
     * DFUService. The update runs inside that service, so returning the unchanged connection does
     * not mean the update has finished.
     */
    Connection performDfu(Context context, Connection connection, Firmware firmware) throws IOException {
        EventBus.getDefault().post(new TextHolder(context.getString(R.string.dfu_starting)));
        EventBus.getDefault().post(new FirmwareHolder(firmware));

        try {
            // Fixed five-second pause; an interrupt only prints the trace and cuts the pause
            // short.
            Thread.sleep(5000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        final DfuServiceInitiator dfuServiceInitiator = new DfuServiceInitiator(BluetoothHelper.formatAddress(connection.address)).
                setDeviceName("ACME DFU").
                setKeepBond(false);

        String urlString = ApiClient2.getFirmwareDownloadUrl(context, firmware.getConfirmationToken());
        // ZIP gives firmware.zip, and every other type, including BINARY, gives firmware.bin.
        String fileName = TextBuilder.start("firmware").append(firmware.getDfuType().equals(Firmware.DfuType.ZIP) ? ".zip" : ".bin").toString();

        File dir = context.getFilesDir();
        // The file name is fixed, so each download overwrites the previous file of the same type.
        File file = new File(dir, fileName);
        String destinationFileName = file.getAbsolutePath();

        InputStream input = new URL(urlString).openStream();
        try {
            // The nested finally blocks close the output and then the input even if a read or
            // write fails, and each write copies only the count actually read into the 2048-byte
            // buffer.
            FileOutputStream output = new FileOutputStream(destinationFileName);
            try {
                byte[] data = new byte[2048];
                int count;
                while ((count = input.read(data)) != -1) {
                    output.write(data, 0, count);
                }
            } finally {
                output.close();
            }
        } finally {
            input.close();
        }

        // A type that is neither BINARY nor ZIP leaves the initiator with no file set, even though
        // the download still happened.
        if (firmware.getDfuType().equals(Firmware.DfuType.BINARY)) {
            dfuServiceInitiator.setBinOrHex(DfuBaseService.TYPE_APPLICATION, file.getAbsolutePath());
        } else if (firmware.getDfuType().equals(Firmware.DfuType.ZIP)) {
            dfuServiceInitiator.setZip(file.getAbsolutePath());
        }
        dfuServiceInitiator.setDisableNotification(true);

        dfuServiceInitiator.start(context, DFUService.class);

        return connection;
    }

    public void scheduleUpdate(String token, Long id) {
        BackgroundExecutor.getInstance().execute(new SendPacketTask(this, token, id));
    }

    public void scheduleSettingsUpdate(String bluetoothAddress, Settings settings) {
        BackgroundExecutor.getInstance().execute(new UnitSettingsTask(this, bluetoothAddress, settings));
    }

    public void scheduleSettingsRefresh(Unit unit) {
        BackgroundExecutor.getInstance().execute(new UnitSettingsRefreshTask(this, unit));
    }

    public void scheduleRegistration(Unit unit, Context context) {
        BackgroundExecutor.getInstance().execute(new UnitRegistrationTask(this, context, unit));
    }

    public void scheduleKeyCreation(Address address, String bleSecret, int validitySeconds, String bluetoothAddress) {
        BackgroundExecutor.getInstance().execute(new AddressSetupTask(this, address, bleSecret, validitySeconds, bluetoothAddress));
    }

    public void scheduleAddressRemoval(Address address) {
        BackgroundExecutor.getInstance().execute(new AddressTask(this, address));
    }
}
