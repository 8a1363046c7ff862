/*
 * Implements the TelsazoSync facade. It sets up the REST session, sends door open and lock
 * commands over Bluetooth, and runs two self-rescheduling background jobs, key sync and log
 * upload. init must be called first, because it stores the callback and creates the scanners and
 * blacklists that the door methods use. A door command goes through findActiveKey, then
 * connectDoor (or the scan in performDoorCommand), then runProtocol, which picks an EP client by
 * the key's software version, sends the command and writes results to LogStore. The background
 * jobs run inside LockableRunnable and share the syncTask and logTask handles with clearSession,
 * and every app callback is posted through syncManager.scheduleCallback.
 */
package dk.telsazo.lib;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import dk.telsazo.ep.EpCommand;
import dk.telsazo.ep.EpException;
import dk.telsazo.ep.IEpClient;
import dk.telsazo.ep.io.BluetoothConnector;
import dk.telsazo.ep.repack.LockClient;
import dk.telsazo.ep.repack.SecureEpClient;
import dk.telsazo.lib.bluetooth.BluetoothBase;
import dk.telsazo.lib.bluetooth.BluetoothConnector2;
import dk.telsazo.lib.bluetooth.ScanResult;
import dk.telsazo.lib.bluetooth.classic.ClassicConnector;
import dk.telsazo.lib.bluetooth.classic.ClassicScanner;
import dk.telsazo.lib.bluetooth.le.LEConnector;
import dk.telsazo.lib.bluetooth.le.LEScanner;
import dk.telsazo.lib.exception.TelsazoException;
import dk.telsazo.lib.exception.BluetoothException;
import dk.telsazo.lib.exception.RestException;
import dk.telsazo.lib.keys.Blacklist;
import dk.telsazo.lib.keys.BlacklistEntry;
import dk.telsazo.lib.keys.KeyManager;
import dk.telsazo.lib.model.BluetoothEvent;
import dk.telsazo.lib.model.BluetoothUnitMode;
import dk.telsazo.lib.model.DoorUnit;
import dk.telsazo.lib.model.InitRequest;
import dk.telsazo.lib.model.LoginRequest;
import dk.telsazo.lib.model.LoginResponse;
import dk.telsazo.lib.model.MobileConfig;
import dk.telsazo.lib.model.PreloginRequest;
import dk.telsazo.lib.model.PreloginResponse;
import dk.telsazo.lib.model.ServerLog;
import dk.telsazo.lib.model.User;
import dk.telsazo.lib.net.RestService;
import dk.telsazo.lib.session.SessionManager;
import dk.telsazo.lib.storage.LogStore;
import dk.telsazo.lib.util.StringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

import javax.inject.Inject;

public class TelsazoSyncImpl implements TelsazoSync {

    /**
     * The generated adapter assigns these fields directly after the default constructor runs, so
     * none of them can be used inside a constructor.
     */
    @Inject RestService restService;
    @Inject Context context;
    @Inject SyncManager syncManager;
    @Inject SessionManager sessionManager;
    @Inject KeyManager keyManager;
    @Inject LogStore logStore;
    @Inject BluetoothBase bluetoothBase;
    /**
     * These are per-action lists of doors that were recently commanded or that failed. init
     * creates both lists. openDoor() scans against openBlacklist and lockDoor() scans against
     * lockBlacklist.
     */
    private Blacklist openBlacklist;
    private Blacklist lockBlacklist;
    /** synchronize on leScanner when stopping a scan */
    LEScanner leScanner;
    /** synchronize on classicScanner when stopping a scan */
    ClassicScanner classicScanner;
    /**
     * These hold the handles of the pending sync and log jobs. Each reschedule cancels the old
     * handle before it stores the new one, and clearSession cancels both.
     */
    private TimerTask syncTask;
    private TimerTask logTask;
    /**
     * The field is volatile because setCallback replaces it on the caller's thread, while the
     * runnables posted through scheduleCallback read it on whatever thread syncManager runs them.
     */
    volatile TelsazoCallback callback;

    @Override
    public String getCurrentSessionToken() {
        return sessionManager.getSessionToken();
    }

    @Override
    public Boolean isSignedIn() {
        return sessionManager.isSignedIn();
    }

    @Override
    public void init(InitRequest initRequest, TelsazoCallback callback) throws TelsazoException {
        // The null check comes before any state changes, so a rejected call leaves the earlier
        // setup in place.
        if (callback == null) {
            throw new TelsazoException(new NullPointerException("Callback can not be null"));
        }
        restService.setLanguage(initRequest.getLanguage());
        restService.setApiKey(initRequest.getApiKey());
        // Loads whatever token SessionManager already holds, so REST calls are authenticated when
        // a session was stored earlier.
        restService.setSessionToken(getCurrentSessionToken());
        this.callback = callback;
        this.classicScanner = new ClassicScanner(context, syncManager, bluetoothBase.getBluetoothAdapter());
        // leScanner is null without LE support. It is reached only after an isSupportLE check,
        // after findActiveKey has rejected LE keys, or through the null check in the stop
        // runnable.
        if (bluetoothBase.isSupportLE()) {
            this.leScanner = new LEScanner(syncManager, bluetoothBase.getBluetoothAdapter());
        } else {
            this.leScanner = null;
        }
        bluetoothBase.removeAllBonds();
        // The blacklists start empty on each init, so failure periods from before are not kept.
        openBlacklist = new Blacklist();
        lockBlacklist = new Blacklist();
    }

    @Override
    public void init(InitRequest initRequest) throws TelsazoException {
        // Passes a callback whose four methods do nothing, which meets the non-null rule when the
        // caller wants no events.
        init(initRequest, new TelsazoCallback() {
            @Override
            public void onInternalError(TelsazoException e) {
            }

            @Override
            public void onKeysUpdated() {
            }

            @Override
            public void onBluetoothEvent(BluetoothEvent event) {
            }

            @Override
            public void onSignedOut() {
            }
        });
    }

    @Override
    public void setCallback(TelsazoCallback callback) throws TelsazoException {
        if (callback == null) {
            throw new TelsazoException(new NullPointerException("Callback can not be null"));
        }
        // Only the callback changes here; the scanners and blacklists built by init are kept.
        this.callback = callback;
    }

    @Override
    public String getMyBluetoothAddress() {
        // The address is normalized the same way as door addresses, matching the myMac value that
        // runProtocol sends when it connects.
        return StringUtils.normalizeBluetoothAddress(bluetoothBase.getBluetoothAdapter().getAddress());
    }

    @Override
    public LoginResponse login(LoginRequest loginRequest) throws TelsazoException {
        LoginResponse loginResponse;
        try {
            // On an IOException nothing is stored and the current session token stays as it was.
            loginResponse = restService.login(loginRequest);
        } catch (IOException e) {
            throw new TelsazoException(e);
        }
        // The token is set on restService before storeLogin starts the immediate sync and log
        // upload, which send authenticated requests.
        restService.setSessionToken(loginResponse.getToken());
        storeLogin(loginRequest, loginResponse);
        return loginResponse;
    }

    @Override
    public LoginResponse relogin(LoginRequest loginRequest) throws TelsazoException {
        LoginResponse loginResponse;
        try {
            // relogin authenticates with the token already stored in SessionManager, not with a
            // value from the request.
            restService.setSessionToken(sessionManager.getSessionToken());
            loginResponse = restService.relogin(loginRequest);
        } catch (IOException e) {
            throw new TelsazoException(e);
        }
        storeLogin(loginRequest, loginResponse);
        return loginResponse;
    }

    private void storeLogin(LoginRequest loginRequest, LoginResponse loginResponse) {
        // The login is saved first because logRunnable returns early without a user and a
        // signed-in state. Both jobs then start with zero delay.
        sessionManager.saveLogin(loginRequest, loginResponse);
        sessionManager.updateLastContact();
        scheduleLogUpload(true);
        scheduleSync(true);
    }

    @Override
    public PreloginResponse prelogin(PreloginRequest preloginRequest) throws TelsazoException {
        try {
            return restService.prelogin(preloginRequest);
        } catch (IOException e) {
            throw new TelsazoException(e);
        }
    }

    @Override
    public void logout() {
        try {
            // The session is cleared in finally, so the local sign-out happens even when the
            // server call fails.
            restService.logout();
        } catch (IOException e) {
            // ignore;
        } finally {
            clearSession();
        }
    }

    private void clearSession() {
        // Keys are replaced with an empty list, and any pending sync and log jobs are cancelled so
        // they do not run after sign-out.
        restService.setSessionToken((String)null);
        sessionManager.clear();
        keyManager.setKeys(new ArrayList<DoorUnit>());
        if (syncTask != null) {
            syncTask.cancel();
        }
        if (logTask != null) {
            logTask.cancel();
        }
    }

    @Override
    public void syncKeys() {
        scheduleSync(true);
    }

    @Override
    public List<DoorUnit> getKeys() {
        return keyManager.getKeys();
    }

    @Override
    public void openDoor(String bluetoothAddress) throws TelsazoException {
        // This is the direct path for a known address: it does no scan and no blacklist update,
        // unlike openDoor().
        DoorUnit activeKey = findActiveKey(bluetoothAddress, 1 /* unlock */);
        BluetoothDevice connectedDevice = connectDoor(activeKey);
        runProtocol(connectedDevice, activeKey, 1 /* unlock */);
    }

    @Override
    public void openDoor() throws TelsazoException {
        openBlacklist.refresh();
        performDoorCommand(1); // unlock
    }

    @Override
    public void lockDoor() throws TelsazoException {
        lockBlacklist.refresh();
        performDoorCommand(2); // lock
    }

    /**
     * Scans for a door in range with an active key that is not blacklisted and opens/locks it.
     *
     * @param action 1 for unlock 2 for lock
     * @throws TelsazoException
     */
    private void performDoorCommand(final int action) throws TelsazoException {
        // The tracked runnable stops both scanners, taking each scanner's lock as the field
        // comments require. taskHandle.done() in the outer finally ends the tracking on every exit
        // path.
        TaskHandle taskHandle = syncManager.trackRunnable(new Runnable() {
            @Override
            public void run() {
                // The field is copied to a local so that the null check and the lock use the same
                // object even if init replaces the field in between.
                final LEScanner le = leScanner;
                if (le != null) {
                    synchronized (le) {
                        le.stopScan();
                    }
                }
                synchronized (classicScanner) {
                    classicScanner.stopScan();
                }
            }
        });
        try {
            Blacklist blacklist = action == 2 /* lock */ ? lockBlacklist : openBlacklist;
            ScanResult scanResult = null;
            syncManager.scheduleCallback(new Runnable() {
                @Override
                public void run() {
                    callback.onBluetoothEvent(new BluetoothEvent(BluetoothEvent.Type.SCAN_STARTED_INDETERMINATE, null));
                }
            });
            boolean scannedLeOnly = bluetoothBase.isSupportLE() && keyManager.hasLeOnlyKeys(); // LE only = client has LE doors only.
            if (scannedLeOnly) {
                // 1100 is the same timeout that connectDoor uses for LE units.
                scanResult = leScanner.scanForKey(keyManager, blacklist, 1100, action);
            }
            // Only an OK result leads to a door command. A null scan result, or any other result
            // type, falls through to no-doors-found.
            if (scanResult != null) {
                switch (scanResult.getResultType()) {
                    case OK:
                        BluetoothDevice scanForKeydevice = scanResult.getDevice();
                        DoorUnit activeKey = findActiveKey(scanForKeydevice.getAddress(), action);
                        // This is the default blacklist period from the server config. On a
                        // counted door failure it is replaced by
                        // Blacklist.getIntervalForFailedDoor.
                        Long blacklistTime = sessionManager.getMobileConfig().getKeyReactivate();
                        Blacklist blToAdd;
                        Blacklist blToRemove;
                        // A success clears the door from the other action's list. For example, a
                        // door that was just locked is added to lockBlacklist and removed from
                        // openBlacklist, so it can be opened again right away.
                        if (action == 2 /* lock */) {
                            blToAdd = lockBlacklist;
                            blToRemove = openBlacklist;
                        } else {
                            blToAdd = openBlacklist;
                            blToRemove = lockBlacklist;
                        }
                        try {
                            runProtocol(scanForKeydevice, activeKey, action);
                            blToRemove.removeEntry(activeKey.getBluetoothAddress());
                        } catch (TelsazoException e) {
                            // command-expired is thrown in runProtocol before connect is called,
                            // so it does not count as a door failure. Causes that are not a
                            // BluetoothException are not counted either.
                            if (e.getCause() instanceof BluetoothException && !((BluetoothException) e.getCause()).getToken().equals(
                                    "command-expired")) {
                                activeKey.incrementNumberOfDoorFails(SyncTime.getSyncTime());
                                blacklistTime = Blacklist.getIntervalForFailedDoor(activeKey);
                            }
                            throw e;
                        } finally {
                            // Because this runs in finally, the door is blacklisted for this
                            // action after both success and failure. On a counted failure the
                            // entry carries the failure interval worked out above.
                            blToAdd.addEntry(new BlacklistEntry(activeKey, blacklistTime));
                        }
                        return;
                }
            }
            throw new TelsazoException(new BluetoothException("no-doors-found"));
        } finally {
            taskHandle.done();
        }
    }

    @Override
    public void lockDoor(String bluetoothAddress) throws TelsazoException {
        DoorUnit activeKey = findActiveKey(bluetoothAddress, 2 /* lock */);
        BluetoothDevice connectedDevice = connectDoor(activeKey);
        runProtocol(connectedDevice, activeKey, 2 /* lock */);
    }

    /**
     * The address is normalized before the lookup, as connectDoor and runProtocol also normalize
     * it.
     */
    private DoorUnit findActiveKey(String bluetoothAddress, int action) throws TelsazoException {
        bluetoothAddress = StringUtils.normalizeBluetoothAddress(bluetoothAddress);
        DoorUnit activeKey = keyManager.getKey(bluetoothAddress, action);
        if (activeKey == null) {
            throw new TelsazoException(new BluetoothException("no-active-key", bluetoothAddress));
        }
        // LE keys are rejected early on phones without LE, which also keeps connectDoor's LE case
        // away from a null leScanner.
        if (activeKey.getBtMode() == BluetoothUnitMode.LE && !bluetoothBase.isSupportLE()) {
            throw new TelsazoException(new BluetoothException("bt-le-not-supported", bluetoothAddress));
        }
        return activeKey;
    }

    private BluetoothDevice connectDoor(DoorUnit activeKey) throws TelsazoException {
        // The timeout is 1100 for LE and 12000 for Classic. A unit in any other mode uses the LE
        // scanner with 1100 when LE is supported, and otherwise the Classic scanner with 12000.
        long timeout = 1100;
        BluetoothConnector2 connector = null;
        switch (activeKey.getBtMode()) {
            case CLASSIC:
                timeout = 12000;
                connector = classicScanner;
                break;
            case LE:
                connector = leScanner;
                break;
            default:
                if (bluetoothBase.isSupportLE()) {
                    connector = leScanner;
                } else {
                    timeout = 12000;
                    connector = classicScanner;
                }
        }
        final String bluetoothAddress = StringUtils.normalizeBluetoothAddress(activeKey.getBluetoothAddress());
        syncManager.scheduleCallback(new Runnable() {
            @Override
            public void run() {
                callback.onBluetoothEvent(new BluetoothEvent(BluetoothEvent.Type.SCAN_STARTED, bluetoothAddress));
            }
        });
        // A null device means the door was not seen within the timeout and is reported as
        // door-not-found. Only a found door is written to the log.
        BluetoothDevice connectedDevice = connector.findDevice(bluetoothAddress, timeout);
        if (connectedDevice == null) {
            throw new TelsazoException(new BluetoothException("door-not-found", bluetoothAddress));
        }
        logStore.addLog(new ServerLog(SyncTime.getSyncTime(), bluetoothAddress, 24, "Door found", null));
        return connectedDevice;
    }

    /**
     * Runs one command on a device that has already been found. It picks a connector by Bluetooth
     * mode and the command valid for this action and time, then connects, authenticates and sends
     * the command, retrying once for old units. Finally it sends the unit's extra commands and
     * disconnects. Failures are logged with code action + 100, for example 101 for a failed
     * unlock, and thrown as a generic BluetoothException.
     */
    private void runProtocol(BluetoothDevice connectedDevice, DoorUnit activeKey, final int action) throws TelsazoException {
        BluetoothConnector connector = null;
        switch (activeKey.getBtMode()) {
            case CLASSIC:
                connector = new ClassicConnector(context, connectedDevice);
                break;
            case LE:
                connector = new LEConnector(context, connectedDevice, activeKey);
                break;
            default:
                if (bluetoothBase.isSupportLE()) {
                    connector = new LEConnector(context, connectedDevice, activeKey);
                } else {
                    connector = new ClassicConnector(context, connectedDevice);
                }
        }
        final String bluetoothAddress = StringUtils.normalizeBluetoothAddress(activeKey.getBluetoothAddress());
        syncManager.scheduleCallback(new Runnable() {
            @Override
            public void run() {
                callback.onBluetoothEvent(new BluetoothEvent(BluetoothEvent.Type.CONNECTING, bluetoothAddress));
            }
        });
        String myMac = StringUtils.normalizeBluetoothAddress(bluetoothBase.getBluetoothAdapter().getAddress());
        // If the key has no command valid at the current sync time, command-expired is thrown
        // before any connection is attempted.
        EpCommand pickedCommand = activeKey.getCommand(action, SyncTime.getSyncTime());
        if (pickedCommand == null) {
            throw new TelsazoException(new BluetoothException("command-expired", bluetoothAddress));
        }
        // Units with major version below 4 use SecureEpClient; 4 and above use LockClient.
        IEpClient level2Protocol = activeKey.getKey().getMajorSWVersion() < 4 ? new SecureEpClient(activeKey.getKey()) :
                new LockClient(activeKey.getKey());
        // These texts go into the success log and into the generic failure exception, so every
        // failure path reports text that matches the action.
        final String msgOk, msgFail;
        switch (action) {
            case 1:
                msgOk = "Door opened"; msgFail = "Door not opened"; break;
            case 2:
                msgOk = "Door locked"; msgFail = "Door not locked"; break;
            default:
                msgOk= "Command succeeded"; msgFail = "Command failed";
        }
        final IEpClient session = level2Protocol;
        // While the exchange runs, syncManager holds a runnable that closes the session under the
        // session's lock. runnable.done() in finally ends that tracking.
        TaskHandle runnable = syncManager.trackRunnable(new Runnable() {
            @Override
            public void run() {
                synchronized (session) {
                    session.close();
                }
            }
        });
        // unlock is paired with syncManager.lock() in the finally block, so every exit from the
        // exchange, normal or by exception, calls lock again.
        syncManager.unlock();
        try {
            int sendCount = 1;
            try {
                // The connection is identified by this phone's normalized address and stamped with
                // the sync clock's date.
                level2Protocol.connect(myMac, connector, SyncTime.getSyncDate());
                syncManager.scheduleCallback(new Runnable() {
                    @Override
                    public void run() {
                        callback.onBluetoothEvent(new BluetoothEvent(BluetoothEvent.Type.COMMUNICATION_STARTED, bluetoothAddress));
                    }
                });
                // If connect or authenticate fails, the failure is logged and the call ends
                // without any command being sent.
                level2Protocol.authenticate();
                if (activeKey.getKey().getMajorSWVersion() < 4) {
                    sendCount = 2; // older door units get one retry
                }
            } catch (EpException e) {
                logStore.addLog(new ServerLog(SyncTime.getSyncTime(), bluetoothAddress, action + 100, e.getMessage(), pickedCommand.getConfirmationToken()));
                throw new TelsazoException(new BluetoothException("generic", msgFail, bluetoothAddress));
            } catch (IOException e) {
                logStore.addLog(new ServerLog(SyncTime.getSyncTime(), bluetoothAddress, action + 100, "IOException: " + e.getMessage(), pickedCommand.getConfirmationToken()));
                throw new TelsazoException(new BluetoothException("generic", msgFail, bluetoothAddress));
            }
            // An EpException is retried only while sendCount stays above zero, and an IOException
            // is never retried. Example: sendCount is 2 and the first send throws EpException;
            // --sendCount gives 1, so the loop repeats. If the second send fails too, it gives 0,
            // and that last EpException is logged and thrown.
            while (sendCount > 0) {
                EpException epException = null;
                try {
                    level2Protocol.sendCommand(pickedCommand);
                    // The success is logged with the action code and the command's confirmation
                    // token before the event is posted.
                    logStore.addLog(new ServerLog(SyncTime.getSyncTime(), bluetoothAddress, action, msgOk, pickedCommand.getConfirmationToken()));
                    syncManager.scheduleCallback(new Runnable() {
                        @Override
                        public void run() {
                            // Any action other than 2 is reported as DOOR_OPENED.
                            if (action != 2) {
                                callback.onBluetoothEvent(new BluetoothEvent(BluetoothEvent.Type.DOOR_OPENED, bluetoothAddress));
                            } else {
                                callback.onBluetoothEvent(new BluetoothEvent(BluetoothEvent.Type.DOOR_LOCKED, bluetoothAddress));
                            }
                        }
                    });
                    break;
                } catch (EpException e) {
                    epException = e;
                } catch (IOException e) {
                    logStore.addLog(new ServerLog(SyncTime.getSyncTime(), bluetoothAddress, action + 100, "IOException: " + e.getMessage(), pickedCommand.getConfirmationToken()));
                    throw new TelsazoException(new BluetoothException("generic", msgFail, bluetoothAddress));
                }
                if (--sendCount != 0) {
                    continue;
                }
                logStore.addLog(new ServerLog(SyncTime.getSyncTime(), bluetoothAddress, action + 100, epException.getMessage(), pickedCommand.getConfirmationToken()));
                throw new TelsazoException(new BluetoothException("generic", msgFail, bluetoothAddress));
            }
            // additional commands of the door unit
            for (EpCommand epCommand : activeKey.getDeCommands()) {
                // Only extra commands of type 10 or higher that are valid now are sent. An
                // EpException is logged and the loop goes on, while an IOException stops the
                // remaining commands. Neither one fails the call.
                if (epCommand.getType() < 10 || !activeKey.checkCommandValidity(epCommand, SyncTime.getSyncTime())) {
                    continue;
                }
                try {
                    String statusMsg = level2Protocol.sendCommand(epCommand);
                    logStore.addLog(new ServerLog(SyncTime.getSyncTime(), bluetoothAddress, epCommand.getType(), statusMsg != null ? statusMsg : "", null));
                } catch (EpException e) {
                    logStore.addLog(new ServerLog(SyncTime.getSyncTime(), bluetoothAddress, epCommand.getType() + 100, e.getMessage(), null));
                } catch (IOException e) {
                    logStore.addLog(new ServerLog(SyncTime.getSyncTime(), bluetoothAddress, epCommand.getType() + 100, "IOException: " + e.getMessage(), null));
                    break;
                }
            }
            try {
                // The main command has already succeeded and been logged by this point, so a
                // failing disconnect is ignored.
                level2Protocol.disconnect();
            } catch (Throwable e) {
                // ignored
            }
            return;
        } finally {
            try {
                // close runs on every exit path, and its errors are only printed, so they never
                // replace an exception that is already being thrown.
                level2Protocol.close();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // These calls come after close, so the session is closed before syncManager is locked
            // again.
            runnable.done();
            syncManager.lock();
        }
    }

    /** Fetches the key set from the server and schedules the next sync */
    private Runnable syncRunnable = new LockableRunnable(new Runnable() {
        @Override
        public void run() {
            // keys stays null if fetchKeys throws, and finally reschedules only when fetchKeys
            // returned. A failed sync therefore does not reschedule itself; a later syncKeys, a
            // login or a refresh-keys token starts it again.
            List<DoorUnit> keys = null;
            try {
                keys = restService.fetchKeys();
                keyManager.setKeys(keys);
                sessionManager.updateLastContact();
                syncManager.scheduleCallback(new Runnable() {
                    @Override
                    public void run() {
                        callback.onKeysUpdated();
                    }
                });
            } catch (final Throwable t) {
                // Errors whose REST token handleRestError handles are not reported to
                // onInternalError, and every other error is.
                final TelsazoException e = new TelsazoException(t);
                if (!handleRestError(e)) {
                    syncManager.scheduleCallback(new Runnable() {
                        @Override
                        public void run() {
                            e.printStackTrace();
                            callback.onInternalError(e);
                        }
                    });
                }
                return;
            } finally {
                if (keys != null) {
                    scheduleSync(false);
                }
            }
        }
    });

    /** Uploads the stored logs to the server and schedules the next upload */
    private Runnable logRunnable = new LockableRunnable(new Runnable() {
        @Override
        public void run() {
            // These returns come before the try, so its finally does not run and the job does not
            // reschedule itself. Uploads start again only through scheduleLogUpload, for example
            // from storeLogin.
            User user = sessionManager.getUser();
            if (user == null) {
                return;
            }
            if (!sessionManager.isSignedIn()) { // not signed in.
                return;
            }
            try {
                List<ServerLog> logs;
                // Logs are fetched 50 at a time, and each batch is removed only after sendLogs
                // returns, so a failure leaves the rest for the next run.
                while (logStore.countLogs(user.getId()) > 0) {
                    logs = logStore.getLogs(user.getId(), 50);
                    restService.sendLogs(logs);
                    logStore.removeLogs(logs);
                    sessionManager.updateLastContact();
                }
                // With no logs left and at least 15000 since the last contact, an empty upload is
                // sent and counts as contact. For example, a last contact at 100000 makes it due
                // at 115000 or later.
                if (logStore.countLogs(user.getId()) == 0 && SyncTime.getSyncTime() >= sessionManager.getLastContact() + 15000) {
                    restService.sendLogs(new ArrayList<ServerLog>());
                    sessionManager.updateLastContact();
                }
            } catch (Throwable t) {
                handleRestError(new TelsazoException(t));
            } finally {
                // The upload is rescheduled in finally, so even after an error the next one comes
                // at the configured interval, unless there is no MobileConfig.
                scheduleLogUpload(false);
            }
        }
    });

    /** Handles the tokens server can throw irrespective of command. Returns true if the token was processed (and thus the normal handling should be aborted). */
    private boolean handleRestError(final TelsazoException e) {
        // Only a RestException cause with one of three tokens counts as handled. Any other cause
        // or token returns false, and the caller reports it.
        if (!(e.getCause() instanceof RestException)) {
            return false; // not a REST error
        }
        RestException re = (RestException) e.getCause();
        String token = re.getToken();
        switch (token) {
            case "session-expired":
                clearSession();
                syncManager.scheduleCallback(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSignedOut();
                    }
                });
                return true;
            case "refresh-keys":
                // The current job is cancelled, and scheduleSync(true) then queues an immediate
                // fetch.
                if (syncTask != null) {
                    syncTask.cancel();
                }
                scheduleSync(true);
                return true;
            case "logout-now":
                // logout clears the session whether or not its server call succeeds, and only then
                // is onSignedOut posted.
                logout();
                syncManager.scheduleCallback(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSignedOut();
                    }
                });
                return true;
            default:
                return false;
        }
    }

    private void scheduleSync(boolean forceAsap) {
        long delay;
        if (forceAsap) {
            delay = 0;
        } else {
            // The delay is the next sync time minus the current sync time, with a floor of zero.
            // For example, a next time of 60000 and a current time of 45000 give 15000, and a
            // current time of 70000 gives 0. With no known next time, the method returns before
            // cancelling, so the old job stays.
            Long nextKeyUpdateTimestamp = keyManager.getNextSyncTime();
            if (nextKeyUpdateTimestamp == null) {
                return; // no next sync time known
            }
            delay = nextKeyUpdateTimestamp - SyncTime.getSyncTime();
            if (delay < 0) {
                delay = 0;
            }
        }
        if (syncTask != null) {
            syncTask.cancel();
        }
        // The new handle replaces syncTask, so clearSession or the next reschedule can cancel this
        // job.
        syncTask = syncManager.scheduleDelayed(syncRunnable, delay);
    }

    /** Schedules the next log upload, immediately if forceAsap is set */
    final void scheduleLogUpload(boolean forceAsap) {
        long delay;
        if (forceAsap) {
            delay = 0;
        } else {
            // With no MobileConfig the method returns before cancelling, so a pending upload stays
            // and no new one is added.
            MobileConfig value = sessionManager.getMobileConfig();
            if (value == null) {
                return; // no config from the server, so no upload is scheduled
            }
            delay = value.getFrequencySendingLogs();
        }
        if (logTask != null) {
            logTask.cancel();
        }
        logTask = syncManager.scheduleDelayed(logRunnable, delay);
    }

    @Override
    public void setHost(String host) {
        restService.setHost(host);
    }

    @Override
    public void close() {
    }

    /**
     * Wraps the sync and log jobs so each run happens between syncManager.enter() and exit(). exit
     * sits in finally, so it runs even when the task throws.
     */
    class LockableRunnable implements Runnable {
        private Runnable task;
        private TelsazoSyncImpl owner = TelsazoSyncImpl.this;

        public LockableRunnable(Runnable t) {
            this.task = t;
        }

        @Override
        public void run() {
            owner.syncManager.enter();
            try {
                task.run();
            } finally {
                owner.syncManager.exit();
            }
        }
    }
}
