/*
 * Runs one session with a door unit over Bluetooth. It picks a BLE or classic connector and starts
 * connecting on a ConnectTask thread. When the scan payload carries a unit random value and the
 * caller gave no prepared response, it also fetches a fast-auth response on a FastAuthTask thread.
 * The calling thread waits on the shared lock until those tasks set connected, fastAuthSuccess and
 * lastError, then either builds a packet from the fast-auth response (FAST) or authenticates and
 * sends the update command over the link (PLAIN). Further commands follow, and the finally block
 * closes the handler, sleeps out the post-open delay and reports COM_FINISHED.
 */
package dk.telsazo.manager.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.SystemClock;

import de.greenrobot.event.EventBus;
import dk.telsazo.action.DelayedRunnableAction;
import dk.telsazo.action.FlagAction;
import dk.telsazo.library.bluetooth.BluetoothCommunicationMode;
import dk.telsazo.library.bluetooth.BluetoothCommunicationState;
import dk.telsazo.library.bluetooth.BluetoothHelper;
import dk.telsazo.library.bluetooth.DeviceRecord;
import dk.telsazo.library.bluetooth.ScanListener;
import dk.telsazo.library.bluetooth.classic.ClassicConnector;
import dk.telsazo.library.model.login.MobileConfig;
import dk.telsazo.library.model.UnitInfo;
import dk.telsazo.library.rest.response.EncryptedResponse;
import dk.telsazo.manager.ServerLogger;

import java.io.IOException;

import unnamed.BluetoothConnection;
import unnamed.HierarchyBase;
import dk.telsazo.ep.EpException;
import dk.telsazo.ep.IEpClient;
import dk.telsazo.ep.io.BluetoothConnector;
import unnamed.AdvertisementData;
import unnamed.UnitAdvertisementData;
import unnamed.ServerClock;
import unnamed.ByteUtils;
import unnamed.ConnectionEvent;
import unnamed.VerifyException;

public class BluetoothCommunicator {
    static final String logTag = "BluetoothCommunicator";

    Context context;
    final Object lock = new Object();
    /**
     * Tri-state result of ConnectTask: null while connecting, then true or false. It is read and
     * written under lock and reset to null at the start of each connect.
     */
    Boolean connected;
    /**
     * Set to true or false under lock by FastAuthTask; it stays null when no fast-auth request was
     * started or none has finished.
     */
    Boolean fastAuthSuccess;
    /**
     * Connect failure that ConnectTask stores before setting connected to false; connect rethrows
     * it only if it is an IOException or EpException.
     */
    Exception lastError;
    /**
     * Holds either the caller's prepared response or the one FastAuthTask fetched; a non-empty
     * data array selects the FAST open method.
     */
    EncryptedResponse fastAuthResponse;
    private DeviceRecord pendingDevice;
    private ScanListener stateListener;

    /**
     * Registers on the default EventBus, so unregisterFromBus is needed to drop the registration.
     * The listener must be a BluetoothScanManager, because connect casts it to report state
     * changes.
     */
    public BluetoothCommunicator(Context context, ScanListener listener) {
        this.context = context;
        this.stateListener = listener;
        EventBus.getDefault().register(this);
    }

    /**
     * Posts a FlagAction and increments the ServerLogger state only while it is below 5. For
     * example, state 3 posts and becomes 4, while state 5 does nothing.
     */
    private void notifyLogCounter() {
        int state = ServerLogger.getInstance().getState();
        if (state < 5) {
            EventBus.getDefault().post(new FlagAction());
            state++;
            ServerLogger.getInstance().setState(state);
        }
    }

    public void onEvent(ConnectionEvent event) {
        // Not handled: always throws a NullPointerException.
        throw null;
    }

    public void unregisterFromBus() {
        EventBus.getDefault().unregister(this);
    }
    enum OpenMethod {
        FAST,
        PLAIN
    };

    /**
     * Blocks the calling thread for the whole session: it waits on the worker threads, runs every
     * command and then sleeps out the post-open delay.
     */
    public void connect(final DeviceRecord record, BluetoothCommunicationMode mode,
                        final UnitInfo info, int commandId, EncryptedResponse.ResponseWrapper wrapper) {
        if (mode == BluetoothCommunicationMode.CLASSIC) {
            // Android advises cancelling discovery before a classic connection, because discovery
            // slows connection attempts.
            BluetoothHelper.getBluetoothAdapter(context).cancelDiscovery();
        }

        final long startConnect = SystemClock.elapsedRealtime();

        IEpClient handler;
        BluetoothConnector connector;
        // Clears the previous session's results so that the wait loops below react only to this
        // session's tasks.
        connected = null;
        fastAuthSuccess = null;
        lastError = null;

        final BluetoothDevice device = record.getDevice();

        ((BluetoothScanManager) stateListener).onCommunicationStateChanged(BluetoothCommunicationState.COM_STARTED, record.getDevice());

        long now = 0;
        final HierarchyBase updateCommand;
        HierarchyBase readyCommand;
        final OpenMethod openMethod;
        // Protocol handler chosen from the unit config; every later connect, authenticate,
        // sendCommand, buildPacket, disconnect and close call goes through it.
        handler = android.arch.persistence.room.f.selectVersionHandler(info.getConfig());
        // Use BLE when it is supported and the device is LE only or LE mode is requested
        if (BluetoothHelper.supportsBluetoothLE(context) && (device.getType() == BluetoothDevice.DEVICE_TYPE_LE
                || mode == BluetoothCommunicationMode.LE)) {
            connector = new BluetoothConnection(context, device, info);
        } else {
            connector = new ClassicConnector(context, device, info);
        }
        final DoorOperationCallback callback = new DoorOperationCallback(stateListener, info);
        // Default post-open delay in milliseconds, used when no MobileConfig instance exists.
        long timeToSleep = 2000;
        try {
            updateCommand = info.findCommand(commandId, ServerClock.serverTimeMillis());
            readyCommand = info.findCommand(commandId, ServerClock.serverTimeMillis());

            try {
                // start thread for connection
                new Thread(new ConnectTask(this, handler, connector)).start();

                boolean doFastAuth = false;
                fastAuthResponse = null;

                // A response the caller already holds replaces the server fast-auth request.
                if (wrapper != null && wrapper.hasResponse()) {
                    fastAuthResponse = wrapper.getResponse();
                    doFastAuth = true;
                    String.format("Fast auth packet already requested for %s", record.getAddressText());
                }


                if (record.getPayload() != null) {
                    String.format("scan record of %s: %s", device.getAddress(), ByteUtils.bytesToHex(record.getPayload()));
                    AdvertisementData data = AdvertisementData.parse(record.getPayload());
                    // Only a UnitAdvertisementData parse can carry the unit random value; any
                    // other type gives null, and no fast-auth request is started.
                    final UnitAdvertisementData unitAdvertisementData = data instanceof UnitAdvertisementData ? (UnitAdvertisementData)data : null;

                    // if fast auth packet is already retrieved skip this part
                    if (doFastAuth) {
                        pendingDevice = new DeviceRecord(device);
                    } else {
                        String.format("scan record of %s: %s", device.getAddress(), ByteUtils.bytesToHex(record.getPayload()));
                        if (null != unitAdvertisementData && unitAdvertisementData.getUnitRandom() != null) {
                            final byte[] randomData = unitAdvertisementData.getUnitRandom();
                            String.format("random data: %s", ByteUtils.bytesToHex(randomData));

                            new Thread(new FastAuthTask(this, commandId, randomData, record)).start();

                        }
                    }


                    // check if fast auth packet is retrieved
                    while (true) {
                        // Every exit needs connected to be set, or an interrupt: the checks before
                        // and after each one-second wait break once ConnectTask has reported,
                        // whether or not FastAuthTask has finished. fastAuthResponse therefore
                        // holds whatever has been stored by then, or the wrapper's response is
                        // re-read when one was given.
                        synchronized (lock) {
                            if (connected != null) {
                                if (fastAuthSuccess != null) {
                                    break;
                                }

                                if (doFastAuth) {
                                    // fast auth packet is retrieved
                                    fastAuthResponse = wrapper.getResponse();
                                    break;
                                }
                            }
                            // wait for fast auth remote complete or connection complete ( in exception case )
                            try {
                                lock.wait(1000);
                                if (connected != null) {
                                    break;
                                }
                            } catch (InterruptedException e) {
                                break;
                            }
                        }
                    }

                    // A connect failure goes to the outer handlers, which report it and return.
                    if (lastError != null) {
                        if (lastError instanceof IOException) {
                            throw (IOException) lastError;
                        } else if (lastError instanceof EpException) {
                            throw (EpException) lastError;
                        }
                    }
                }


                // check needed data
                if (fastAuthResponse != null && (fastAuthResponse.getDataBytes() != null && fastAuthResponse.getDataBytes().length > 0)) {
                    openMethod = OpenMethod.FAST;
                } else {
                    openMethod = OpenMethod.PLAIN;
                }

                if (OpenMethod.FAST.equals(openMethod)) {
                    try {
                        // FAST builds the packet from the response data and session key instead of
                        // sending the update command. A VerifyException is reported and the extra
                        // commands still run; any other exception is reported and ends connect.
                        callback.onSuccess(device, readyCommand, handler.buildPacket(readyCommand, fastAuthResponse.getDataBytes(), fastAuthResponse.getSessionKeyBytes()),
                                openMethod, SystemClock.elapsedRealtime() - startConnect, fastAuthResponse.getDataBytes());
                    } catch (VerifyException ex) {
                        callback.handleFailure(device, updateCommand, ex);
                    } catch (Exception e) {
                        callback.handleFailure(device, updateCommand, e);
                        return;
                    }
                } else {
                    // wait until connection is ready
                    while (true) {
                        synchronized (lock) {
                            if (connected != null) {
                                break;
                            }
                            try {
                                // Waits without a timeout for ConnectTask's notifyAll and leaves
                                // once connected is either true or false, or on interrupt.
                                lock.wait();
                            } catch (InterruptedException e) {
                                break;
                            }
                        }
                    }
                    // run first command

                    try {
                        handler.authenticate();
                    } catch (EpException | IOException ex) {
                        // With a major software version below 4, an auth failure clears the stored
                        // address when neither a manual nor a detected address exists, and posts a
                        // DelayedRunnableAction; a manual address posts a different one. The
                        // exception is rethrown either way.
                        final int retryCount = info.getConfig().getMajorSWVersion();
                        if (retryCount < 4) {
                            if (BluetoothHelper.getManualAddress(context) == null
                                    && BluetoothHelper.detectAddress(context) == null
                                    && BluetoothHelper.getStoredBluetoothAddress(context) != null) {
                                BluetoothHelper.setBluetoothAddress(context, null);
                                EventBus.getDefault().post(new DelayedRunnableAction(null, 2131427764));
                            } else if (BluetoothHelper.getManualAddress(context) != null) {
                                EventBus.getDefault().post(new DelayedRunnableAction(null, 2131427497));
                            }

                        }
                        throw ex;
                    }
                    // two attempts when the configured retry count is below 4, otherwise one
                    int retries = info.getConfig().getMajorSWVersion() < 4 ? 2 : 1;
                    // Each EpException uses up one attempt: with 2 attempts the first failure
                    // retries and the second is rethrown. A VerifyException is reported without a
                    // retry, and an IOException goes straight to the outer handler.
                    while (0 < retries) {
                        try {
                            callback.onSuccess(device, updateCommand, handler.sendCommand(updateCommand), openMethod, SystemClock.elapsedRealtime() - startConnect,
                                    updateCommand.getEncryptedValidityPeriod());
                            break;
                        } catch (VerifyException ve) {
                            callback.handleFailure(device, updateCommand, ve);
                            break;
                        } catch (EpException pe) {
                            retries--;
                            if (retries == 0) {
                                throw pe;
                            }
                        }
                    }
                }
            } catch (EpException ex) {
                // Failures from connecting, authenticating or the update command are reported
                // against updateCommand and end connect; the finally block still closes the
                // handler and sleeps.
                callback.handleFailure(device, updateCommand, ex);
                now = ServerClock.serverTimeMillis();
                return;
            } catch (IOException ex) {
                callback.handleFailure(device, updateCommand, ex);
                now = ServerClock.serverTimeMillis();
                return;
            }

            // Marks the end of the main command; the post-open delay is counted from here.
            now = ServerClock.serverTimeMillis();

            // now some extra commands; the first failure ends this part
            for (HierarchyBase command : info.getCommands()) {
                try {
                    // Only codes of 10 or more count as extra commands: 7 is skipped, and 12 is
                    // sent if it is valid at the current server time. Each result carries
                    // updateCommand's validity period.
                    if (command.getCommand() < 10) {
                        continue;
                    }
                    if (info.isValidAt(command, ServerClock.serverTimeMillis())) {
                        callback.onSuccess(device, command, handler.sendCommand(command), openMethod, SystemClock.elapsedRealtime() - startConnect,
                                updateCommand.getEncryptedValidityPeriod());
                    }
                } catch (Exception e) {
                    // The first failure is reported and stops the remaining extra commands.
                    callback.handleFailure(device, command, e);
                    break;
                }
            }
            handler.disconnect();
            notifyLogCounter();
        } finally {
            handler.close();
            // Post-open delay minus the time since now: a 2000 ms delay after 500 ms of extra
            // commands sleeps 1500 ms. While now is still 0 the full delay applies, and a result
            // of zero or less skips the sleep.
            timeToSleep = MobileConfig.getInstance() != null ? MobileConfig.getInstance().getPostOpenDelay() : timeToSleep;
            if (now > 0) {
                timeToSleep -= (ServerClock.serverTimeMillis() - now);
            }
            String.format("timeToSleep = %d", timeToSleep);
            if (timeToSleep > 0) {
                try {
                    Thread.sleep(timeToSleep);
                } catch (InterruptedException e) {
                }
            }
            ((BluetoothScanManager) stateListener).onCommunicationStateChanged(BluetoothCommunicationState.COM_FINISHED, device);
        }
    }
}
