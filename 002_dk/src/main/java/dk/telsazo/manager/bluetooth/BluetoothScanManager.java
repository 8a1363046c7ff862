/*
 * Runs the Bluetooth unit scan cycle. It starts classic or LE scans, collects devices reported
 * through onDeviceFound, and at the end of a cycle runScanCycle picks one unit and hands it to
 * dispatchConnect. dispatchConnect either posts an AccessRequestEvent or goes on to connectToUnit,
 * which posts ConnectionInfo or runs a DoorFoundTask. State changes pass through
 * onCommunicationStateChanged, which greylists units in the primary or secondary KeysCache,
 * retries through advanceRetry and restarts continuous scanning through finishIfIdle. The active
 * flag under lock, scanMode (1 primary, 2 secondary) and the per-cycle collections are shared by
 * all these paths. deviceSamples and discoveredDevices are created only in startScan, so it must
 * run before onDeviceFound or runScanCycle use them.
 */
package dk.telsazo.manager.bluetooth;

import dk.telsazo.R;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import dk.telsazo.App;
import dk.telsazo.action.DelayedRunnableAction;
import dk.telsazo.action.UnitModeAction;
import dk.telsazo.event.access.AccessRequestEvent;
import dk.telsazo.event.keys.KeysStatusEvent;
import dk.telsazo.event.keys.KeysStatusEvent.KeysStatus;
import dk.telsazo.library.bluetooth.BluetoothCommunicationMode;
import dk.telsazo.library.bluetooth.BluetoothCommunicationState;
import dk.telsazo.library.bluetooth.BluetoothHelper;
import dk.telsazo.library.bluetooth.DeviceRecord;
import dk.telsazo.library.bluetooth.ScanListener;
import dk.telsazo.library.bluetooth.StateListener;
import dk.telsazo.library.bluetooth.classic.ClassicScanner;
import dk.telsazo.library.exception.WrappedIOException;
import dk.telsazo.library.model.BluetoothUnitMode;
import dk.telsazo.library.model.UnitInfo;
import dk.telsazo.library.model.log.LogEntry;
import dk.telsazo.library.model.login.MobileConfig;
import dk.telsazo.library.model.login.User;
import dk.telsazo.library.rest.response.EncryptedResponse;
import dk.telsazo.manager.CachedKeys;
import dk.telsazo.manager.KeysCache;
import dk.telsazo.manager.KeysManager;
import dk.telsazo.manager.RegistrationManager;
import dk.telsazo.manager.ServerLogger;
import dk.telsazo.manager.UserManager;
import dk.telsazo.ui.activity.main.ActivityMain;
import dk.telsazo.ui.activity.signup.ActivitySignup;
import dk.telsazo.worker.StopScanWorker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import unnamed.BleScanner;
import unnamed.BluetoothDeviceWrapper;
import unnamed.CommunicationStateEvent;
import unnamed.ConnectionInfo;
import unnamed.DeviceHolder;
import dk.telsazo.event.registration.ReadyEvent;
import unnamed.ServerClock;
import unnamed.TextBuilder;

/**
 * Both scanners and the communicator are built with this instance as their listener. Results and
 * states leave the class as EventBus posts rather than return values.
 */
public class BluetoothScanManager implements ScanListener, StateListener {

    public static final String TAG = "e";
    // Activities in which a stopped scan posts the unit mode action
    private static final Set<Class> ignoredActivities;

    static {
        // Only ActivityMain is registered. runScanCycle tests the exact class of App's valid
        // session with contains, so a subclass of ActivityMain does not match.
        ignoredActivities = new HashSet<Class>();
        ignoredActivities.add(ActivityMain.class);
    }

    /**
     * Monitor for the active flag. It is distinct from scanFlag and from the instance monitor that
     * runScanCycle holds, so holding one of them does not exclude code holding another.
     */
    private final Object lock = new Object();
    /**
     * Its active field is true while a stop-scan work request is queued for the running LE scan.
     * scheduleStopScan sets it and resumeScan clears it, both under the scanFlag monitor.
     * getScanFlag hands out this same instance.
     */
    private final ScanFlag scanFlag;
    /**
     * Context wrapper
     */
    ContextWrapper context;
    /**
     * Bluetooth communication state
     */
    private BluetoothCommunicationState communicationState = BluetoothCommunicationState.READY;
    /**
     * Managers
     */
    private KeysManager unitManager;
    private ClassicScanner classicScanner;
    /**
     * Null when BluetoothHelper.supportsBluetoothLE was false at construction. Callers guard it
     * with that check, hasBleFeature or a null test.
     */
    private BleScanner leScanner;
    /**
     * Greylists of recently handled units keyed by address. primaryTracker serves scanMode 1 and
     * secondaryTracker serves scanMode 2. onCommunicationStateChanged fills them, onDeviceFound
     * and runScanCycle read them, and logReactivatedKeys swaps both for empty caches.
     */
    private KeysCache primaryTracker;
    private KeysCache secondaryTracker;

    /**
     * Bluetooth communication mode
     */
    private BluetoothUnitMode unitMode = BluetoothUnitMode.DUAL;

    // reset when a scan starts
    long idleSince = 0;

    // switch to restart scan process automatically
    private boolean active = true;

    // scan mode required for scan process handling (1 - primary, 2 - secondary)
    volatile int scanMode = 1;

    // flag for scan was set by user
    private boolean forced = false;

    // count of retry for last scan
    int retryCount = 0;

    // unit to connect to as soon as it is found
    private UnitInfo pendingUnit;

    // communicator object, for unit link
    BluetoothCommunicator communicator;

    // device id, measured rssi and sample time
    private Map<DeviceRecord, ArrayList<RssiSample>> deviceSamples;

    // recently connected devices seen again during the scan
    private List<DeviceRecord> discoveredDevices;

    // sessions
    Map<DeviceRecord, EncryptedResponse.ResponseWrapper> deviceSessions;

    // pause flag
    volatile boolean paused = false;

    /**
     * Tasks submitted through execute run one at a time in submission order on a single background
     * thread.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    public void execute(Runnable runnable) {
        executor.submit(runnable);
    }


    /**
     * Create new bluetooth scan manager
     *
     * @param context application context
     */
    public BluetoothScanManager(final ContextWrapper context) {
        scanFlag = new ScanFlag();
        this.context = context;
        // Every component receives the same context wrapper. The communicator and both scanners
        // also receive this manager.
        unitManager = new KeysManager(context);
        primaryTracker = new KeysCache();
        secondaryTracker = new KeysCache();
        communicator = new BluetoothCommunicator(context, this);
        classicScanner = new ClassicScanner(context, this);
        if (BluetoothHelper.supportsBluetoothLE(context)) {
            leScanner = new BleScanner(context, this, null);
        } else {
            leScanner = null;
        }

        // remove matching bonded devices on start
        BluetoothAdapter adapter = BluetoothHelper.getBluetoothAdapter(context);
        // getBluetoothAdapter can return null. In that case bond cleanup is skipped entirely.
        if (adapter != null) {
            for (BluetoothDevice device : adapter.getBondedDevices()) {
                if (android.arch.persistence.room.f.isKnownMacPrefix(device.getAddress())) {
                    BluetoothHelper.removeBond(device);
                }
            }
        }
        // Posts a STATUS_CHANGED KeysStatusEvent once all members are built.
        de.greenrobot.event.EventBus.getDefault().post(new KeysStatusEvent(KeysStatus.STATUS_CHANGED));
    }

    public BluetoothUnitMode getUnitMode() {
        return unitMode;
    }

    public int getAdapterState() {
        BluetoothAdapter adapter = BluetoothHelper.getBluetoothAdapter(context);
        // Reports STATE_OFF when no adapter exists, so callers get a valid adapter state constant
        // either way.
        return adapter != null ? adapter.getState() : BluetoothAdapter.STATE_OFF;
    }

    public BluetoothCommunicationState getCommunicationState() {
        return communicationState;
    }

    public KeysManager getUnitManager() {
        return unitManager;
    }

    public KeysStatus getKeysStatus() {
        return unitManager.getKeysStatus();
    }

    /**
     * Start scan process
     *
     * @param mode communication mode
     * @throws WrappedIOException LE scan requested but Bluetooth LE is not supported
     */
    public void startScan(BluetoothCommunicationMode mode) throws WrappedIOException {

        // A null mode is resolved from unitMode. DUAL, like any unlisted value, starts with LE.
        // The classic pass for DUAL can come later from runScanCycle when the LE cycle gathered no
        // samples.
        if (mode == null) {
            switch (unitMode) {
                case LE:
                    mode = BluetoothCommunicationMode.LE;
                    break;
                case CLASSIC:
                    mode = BluetoothCommunicationMode.CLASSIC;
                    break;
                case DUAL:
                    mode = BluetoothCommunicationMode.LE;
                    break;
                default:
                    mode = BluetoothCommunicationMode.LE;
            }
        }

        // A fresh start clears the user-forced flag and replaces the per-cycle collections.
        // Samples, sessions and recently seen devices from the previous cycle are dropped.
        forced = false;
        deviceSamples = new HashMap<>();
        deviceSessions = new Hashtable<>();
        discoveredDevices = new ArrayList<>();
        // active is set before the config check. A start that returns early below still leaves the
        // manager active.
        synchronized (lock) {
            active = true;
        }

        // Without a MobileConfig no scanner is started, although the collections above were
        // already reset.
        if (MobileConfig.getInstance() == null) {
            return;
        }

        // LE scans get their timeout from getScanTimeout and a flag for a pending registration
        // step. SCAN_STARTED is dispatched here only on the classic path.
        boolean leScan = BluetoothCommunicationMode.LE.equals(mode);
        if (leScan) {
            if (BluetoothHelper.supportsBluetoothLE(context)) {
                // leScanner was created exactly when supportsBluetoothLE was true at construction,
                // so the same check guards this dereference.
                leScanner.setScanTimeout(getScanTimeout());
                leScanner.setRegistering(RegistrationManager.getInstance(context).hasStep());
                leScanner.startScan();
            } else {
                // A missing LE feature throws instead of falling back to classic. startPrimaryScan
                // and startSecondaryScan post the exception on the EventBus in most branches.
                throw new WrappedIOException(context.getString(R.string.error_no_ble));
            }
        } else {
            classicScanner.startScan();
            setCommunicationState(BluetoothCommunicationState.SCAN_STARTED);
        }
    }

    /**
     * Calculates scan timeout based on unit managed by the manager
     *
     * @return timeout. default is 2000
     */
    public int getScanTimeout() {
        // Continuous mode uses a fixed 3000 ms and ignores the units.
        if (MobileConfig.getInstance() != null && MobileConfig.getInstance().isContinuousMode()) {
            return 3000;
        }
        Integer timeout = 2000;
        for (UnitInfo info : unitManager.getUnits()) {
            if (BluetoothUnitMode.LE.equals(info.getBtMode())) {
                Integer packetLimit = MobileConfig.getInstance().getLeAdvertisingPacketLimit();
                // Each LE unit proposes scan interval plus advertising period times (packet limit
                // + 1), with limit 4 when null. For example, interval 500, period 300 and no limit
                // give 500 + 300 * 5 = 2000, which does not beat 2000. Period 400 gives 2500,
                // which does. The largest proposal wins, and the result is never below 2000.
                Integer candidate = info.getLeScanInterval()
                        + info.getLeAdvertisingPeriod() * ((packetLimit != null ? packetLimit : 4) + 1);
                if (candidate > timeout) {
                    timeout = candidate;
                }
            }
        }
        return timeout;
    }

    /**
     * Set new unit mode for communication
     *
     * @param unitMode new unit mode
     */
    public void setUnitMode(BluetoothUnitMode unitMode) {
        this.unitMode = unitMode;
    }

    /**
     * Turn on and restart devices scanning
     *
     * @param mode communication mode
     * @param force flag to force understand if it was stopped by user
     */
    public void resumeScan(BluetoothCommunicationMode mode, boolean force) {
        // Despite its name, this only stops scanning. For LE it stops the scanner and cancels
        // queued TAG_SCAN work. For classic it cancels or aborts discovery.
        if (BluetoothCommunicationMode.LE.equals(mode)) {
            if (BluetoothHelper.supportsBluetoothLE(context)) {
                synchronized (scanFlag) {
                    // The LE stop reads the forced field, not the force argument. It happens only
                    // when forced is true or no scheduled stop is queued. While scanFlag.active is
                    // true and forced is false, nothing is stopped here. connectToUnit sets forced
                    // first to get past this check.
                    if (forced || !scanFlag.active) {
                        scanFlag.active = false;
                        WorkManager.getInstance().cancelAllWorkByTag("TAG_SCAN");
                        leScanner.stopScan(forced);
                    }
                }
            }
        } else {
            // For classic, force cancels discovery outright. Otherwise abortScan receives the
            // current forced field.
            if (force) {
                classicScanner.cancelScan();
            } else {
                classicScanner.abortScan(forced);
            }
        }
    }

    /**
     * When door-name confirmation and door-name display are both on, an AccessRequestEvent
     * carrying record, unit, retry and the current scanMode is posted instead of connecting here.
     * Boolean.TRUE.equals counts null settings as off.
     */
    private void dispatchConnect(final DeviceRecord record, final UnitInfo unit, final boolean retry) {
        if (Boolean.TRUE.equals(MobileConfig.getInstance().getShowDoorNameConfirmation())
                && Boolean.TRUE.equals(MobileConfig.getInstance().isShowDoorNamesEnabled())) {
            // access has to be requested before connecting
            de.greenrobot.event.EventBus.getDefault().post(new AccessRequestEvent(record, unit, retry, scanMode));
        } else {
            connectToUnit(record, unit, retry);
        }
    }

    /**
     * Stop all activities for bluetooth communication, Stops scanning
     *
     * @param force flag to force understand it was stopped by user
     */
    public void stopScan(boolean force) {
        // active is cleared first, so runScanCycle skips its next run and finishIfIdle returns at
        // once. forced is stored before resumeScan because the LE branch reads it.
        synchronized (lock) {
            active = false;
        }
        forced = force;
        // Classic receives the caller's force. LE is always called with false, which still stops
        // it when forced is true or no stop is scheduled.
        resumeScan(BluetoothCommunicationMode.CLASSIC, force);
        if (leScanner != null) {
            resumeScan(BluetoothCommunicationMode.LE, false);
        }
        // The READY dispatch ends in finishIfIdle, which returns immediately because active is now
        // false.
        onCommunicationStateChanged(BluetoothCommunicationState.READY, null);
    }

    public ScanFlag getScanFlag() {
        return scanFlag;
    }

    public boolean isScanning() {
        synchronized (scanFlag) {
            // Reports whether a scheduled stop is queued, not the scanner's own state. The read
            // takes the same monitor as the writers.
            return scanFlag.active;
        }
    }

    /**
     * A false value acts as a one-shot pause for runScanCycle, which resets it to true and skips
     * that cycle.
     */
    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * Start default scan, modified by unit mode
     */
    public void startDefaultScan() {
        if (BluetoothUnitMode.CLASSIC.equals(unitMode)) {
            // In CLASSIC unit mode no scan is touched; only a UnitModeAction is posted.
            de.greenrobot.event.EventBus.getDefault().post(new UnitModeAction());
        } else {
            boolean interrupted = false;
            if (hasBleFeature()) {
                BleScanner lsc = leScanner;
                // The LE scan counts as timed out when it runs and its elapsed time has reached
                // the scanner timeout. For example, a scan started at 10000 ms with timeout 2000
                // is over at 12000 ms. Without the BLE feature this stays false.
                interrupted = lsc.isScanning()
                        && SystemClock.elapsedRealtime() - lsc.getScanStartTime() >= leScanner.getScanTimeout();
            }
            if (interrupted) {
                // A timed-out scan is stopped unless door names are shown in a mode other than
                // DUAL.
                if (!MobileConfig.getInstance().isShowDoorNamesEnabled() || BluetoothUnitMode.DUAL.equals(unitMode)) {
                    resumeScan(BluetoothCommunicationMode.LE, false);
                }
            } else {
                // Any scan not timed out, including no running scan, goes to scheduleStopScan.
                scheduleStopScan();
            }
        }
    }

    // schedule scan stop

    private void scheduleStopScan() {
        // SCAN_STARTED is dispatched even when the LE scanner is idle and nothing gets scheduled.
        setCommunicationState(BluetoothCommunicationState.SCAN_STARTED);
        if (leScanner.isScanning()) {
            BleScanner lsc = leScanner;
            // Remaining time is timeout minus elapsed time, clamped at zero. For example, timeout
            // 3000 and a start 3500 ms ago give -500, so the worker is queued without delay.
            long time = lsc.getScanTimeout() - (SystemClock.elapsedRealtime() - lsc.getScanStartTime());
            if (time < 0) {
                time = 0;
            }
            OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(StopScanWorker.class);
            builder.addTag("TAG_SCAN");
            builder.setInitialDelay(time, TimeUnit.MILLISECONDS);
            OneTimeWorkRequest work = builder.build();
            // Earlier TAG_SCAN work is cancelled before enqueuing, so only the newest stop request
            // stays queued.
            WorkManager.getInstance().cancelAllWorkByTag("TAG_SCAN");
            WorkManager.getInstance().enqueue(work);
            // Set only after the work is queued. While it is true, a non-forced resumeScan leaves
            // the LE scan running.
            synchronized (scanFlag) {
                scanFlag.active = true;
            }
        }
    }

    /**
     * Start primary mode scan
     */
    public void startPrimaryScan() {
        // Clearing pendingUnit sends onDeviceFound back to collecting candidates instead of
        // waiting for one address.
        idleSince = 0;
        pendingUnit = null;
        // An empty primary greylist triggers a key status refresh before scanning.
        if (primaryTracker.size() == 0) {
            de.greenrobot.event.EventBus.getDefault().post(new KeysStatusEvent(KeysStatus.STATUS_CHANGED));
        }
        synchronized (lock) {
            active = true;
        }
        scanMode = 1;
        // Without door names, LE is chosen when supported and the unit mode is LE or DUAL;
        // otherwise classic is used. With door names, a running LE scan only goes through
        // startDefaultScan. An idle one is started in the unit-mode default and given a scheduled
        // stop.
        if (!MobileConfig.getInstance().isShowDoorNamesEnabled()) {
            try {
                if (BluetoothHelper.supportsBluetoothLE(context)
                        && (unitMode == BluetoothUnitMode.LE || unitMode == BluetoothUnitMode.DUAL)) {
                    startScan(BluetoothCommunicationMode.LE);
                } else {
                    startScan(BluetoothCommunicationMode.CLASSIC);
                    setCommunicationState(BluetoothCommunicationState.SCAN_STARTED);
                }
            } catch (WrappedIOException e) {
                de.greenrobot.event.EventBus.getDefault().post(e);
            }
        } else {

            if (hasBleFeature()) {
                if (leScanner.isScanning()) {
                    startDefaultScan();
                } else {
                    try {
                        startScan(null);
                        // A start failure in this branch is swallowed rather than posted, and no
                        // stop is scheduled.
                        scheduleStopScan();
                    } catch (WrappedIOException e) {
                        // scan could not be started
                    }
                }
            } else {
                try {
                    startScan(BluetoothCommunicationMode.CLASSIC);
                    setCommunicationState(BluetoothCommunicationState.SCAN_STARTED);
                } catch (WrappedIOException e) {
                    de.greenrobot.event.EventBus.getDefault().post(e);
                }
            }
        }

    }

    /**
     * Post the ready task with a delay
     */
    private void retryLater() {
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one. The ReadyTask is posted to run one second later.
        new Handler().postDelayed(new ReadyTask(this), 1000L);
    }

    /**
     * Retry the scan after no units were found, while retries are left
     */
    private void advanceRetry() {
        // With no active units the cycle ends: active is cleared and READY is dispatched. Its
        // finishIfIdle call returns at once because active is already false.
        synchronized (lock) {
            if (unitManager.countActiveUnits() == 0) {
                active = false;
                setCommunicationState(BluetoothCommunicationState.READY);
            }
            if (!active) {
                return;
            }
        }
        // && binds tighter than ||. A retry happens when there is no config, or when not in
        // continuous mode with cycles left. Starting from retryCount 0 with 3 scan cycles, two
        // retries run (0→1, 1→2); then 2 < 2 fails.
        if (MobileConfig.getInstance() == null
                || !MobileConfig.getInstance().isContinuousMode()
                && retryCount < MobileConfig.getInstance().getScanCycles() - 1) {
            retryCount++;
            // The retry repeats the mode of the last scan. A scanMode other than 1 or 2 still
            // increments retryCount without scanning.
            if (scanMode == 1) {
                startPrimaryScan();
            } else if (scanMode == 2) {
                startSecondaryScan();
            }
        }
    }

    /**
     * Returns the same monitor that guards active inside this class.
     */
    public Object getLock() {
        return lock;
    }

    /**
     * Start secondary mode scan
     */
    public void startSecondaryScan() {

        // Unlike startPrimaryScan, this keeps pendingUnit. With door names and BLE it always goes
        // through startDefaultScan and never calls startScan itself.
        idleSince = 0;
        synchronized (lock) {
            active = true;
        }
        scanMode = 2;
        // An empty secondary greylist triggers a key status refresh.
        if (secondaryTracker.size() == 0) {
            de.greenrobot.event.EventBus.getDefault().post(new KeysStatusEvent(KeysStatus.STATUS_CHANGED));
        }
        if (!MobileConfig.getInstance().isShowDoorNamesEnabled()) {
            try {
                if (BluetoothHelper.supportsBluetoothLE(context)
                        && (unitMode == BluetoothUnitMode.LE || unitMode == BluetoothUnitMode.DUAL)) {
                    startScan(BluetoothCommunicationMode.LE);
                } else {
                    startScan(BluetoothCommunicationMode.CLASSIC);
                }
            } catch (WrappedIOException e) {
                de.greenrobot.event.EventBus.getDefault().post(e);
            }
        } else {
            if (hasBleFeature()) {
                startDefaultScan();
            } else {
                try {
                    startScan(BluetoothCommunicationMode.CLASSIC);
                } catch (WrappedIOException e) {
                    de.greenrobot.event.EventBus.getDefault().post(e);
                }
            }
        }
    }

    /**
     * Check that bluetooth LE enabled
     *
     * @return true - can use Bluetooth Low Energy
     */
    public boolean hasBleFeature() {
        // Requires API 18 (JELLY_BEAN_MR2) and the FEATURE_BLUETOOTH_LE system feature. It returns
        // false when the context or its package manager is missing.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2
                && context != null
                && context.getPackageManager() != null
                && context.getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    /**
     * Reset unit counters
     */
    public void clearUnitCounters() {
        unitManager.resetCounters(0L);
    }

    /**
     * Log keys that were reactivated by user call
     */
    public void logReactivatedKeys() {
        // The log line counts entries in both greylists before they are discarded. A null tracker
        // counts as zero, so 2 primary and 1 secondary entries append 3.
        ServerLogger.getInstance().addLog(new LogEntry(ServerClock
                .serverTimeMillis(), "", 32, TextBuilder.of("Reactivated keys:")
                .append((primaryTracker == null
                        ? 0 : primaryTracker.size()) + (secondaryTracker == null ? 0 : secondaryTracker.size()))
                .toString(), null, null));
        // Fresh caches mean no unit is treated as recently handled on the next scan. The change is
        // then announced through unitManager.
        primaryTracker = new KeysCache();
        secondaryTracker = new KeysCache();
        unitManager.postKeysStatus(KeysStatus.STATUS_CHANGED);
    }

    /**
     * Mark the LE scan start time
     */
    public void updateLeScanTime() {
        if (leScanner != null) {
            // Stores elapsedRealtime as the start time, which startDefaultScan and
            // scheduleStopScan use to measure elapsed scan time.
            leScanner.setScanStartTime(SystemClock.elapsedRealtime());
        }
    }

    /**
     * Stop all scans
     */
    public void stopAllScanning() {
        // active is cleared under lock before both scanners are stopped without force. Pending
        // unit work is cancelled and the communicator leaves the bus. Unlike stopScan, no state
        // event is dispatched.
        synchronized (lock) {
            active = false;
        }
        if (leScanner != null) {
            leScanner.stopScan(false);
        }
        classicScanner.abortScan(false);
        unitManager.cancelPending();
        communicator.unregisterFromBus();
    }

    /**
     * Update unit mode
     *
     * @param event event (or null) for unit manager update
     */
    public void updateUnitMode(KeysStatusEvent event) {
        // Without CLASSIC units the mode is DUAL when a DUAL unit exists and LE otherwise,
        // including an empty list. CLASSIC units alone give CLASSIC, and CLASSIC with any LE or
        // DUAL unit gives DUAL. For example, {LE, CLASSIC} gives DUAL and {LE, LE} gives LE.
        // Without BLE support the mode is always CLASSIC.
        List<UnitInfo> units = unitManager.getUnits();
        // update units mode
        if (BluetoothHelper.supportsBluetoothLE(context)) {
            boolean classic = false;
            boolean le = false;
            boolean dual = false;
            for (UnitInfo unit : units) {
                switch (unit.getBtMode()) {
                    case CLASSIC:
                        classic = true;
                        break;
                    case LE:
                        le = true;
                        break;
                    case DUAL:
                        dual = true;
                        break;
                }
            }
            if (!classic) {
                if (!dual) {
                    unitMode = BluetoothUnitMode.LE;
                } else {
                    unitMode = BluetoothUnitMode.DUAL;
                }
            } else {
                if ((!dual && !le)) {
                    unitMode = BluetoothUnitMode.CLASSIC;
                } else {
                    unitMode = BluetoothUnitMode.DUAL;
                }
            }
        } else {
            unitMode = BluetoothUnitMode.CLASSIC;
        }
        // Runs only with a config and at least one unit. The config's Bluetooth mode follows
        // isBluetoothLeOnly. For any unit mode but CLASSIC, scanning is reset to primary and a
        // UnitModeAction is posted.
        if (MobileConfig.getInstance() != null && unitManager.getUnits().size() > 0) {
            MobileConfig.getInstance().setBluetoothMode(unitManager.isBluetoothLeOnly() ? MobileConfig.Mode.LE : MobileConfig.Mode.CLASSIC);
            if (unitMode != BluetoothUnitMode.CLASSIC) {
                setScanMode(1);
                de.greenrobot.event.EventBus.getDefault().post(new UnitModeAction());
            }
        }
    }

    // update scan mode

    public void setScanMode(int scanMode) {
        // 1 selects the primary greylist and unit lookup; 2 selects the secondary ones.
        this.scanMode = scanMode;
    }

    /**
     * Connect to device (async version)
     *
     * @param deviceRecord device to connect to
     * @param retry        flag to retry
     */
    public void connectWith(final DeviceRecord deviceRecord, final boolean retry) {
        // Connects to the unit stored on the record itself and keeps the current scanMode.
        dispatchConnect(deviceRecord, deviceRecord.getInfo(), retry);
    }

    /**
     * Connect to secondary mode device
     *
     * @param deviceRecord device to connect to
     * @param anInt        flag to retry
     */
    public void connectSecondary(DeviceRecord deviceRecord, boolean anInt) {
        // scanMode switches to 2 before dispatching. The access request and the greylist update
        // after the connection state event both use the secondary mode.
        scanMode = 2;
        dispatchConnect(deviceRecord, deviceRecord.getInfo(), anInt);
    }

    /**
     * Do a cycle of scan
     *
     * @param mode bluetooth scan mode
     */
    public synchronized void runScanCycle(BluetoothCommunicationMode mode) {

        // After a user-forced stop no connection is attempted. With door names and BLE, a
        // UnitModeAction is posted only when the current valid session is an ActivityMain.
        if (forced) {
            if (MobileConfig.getInstance().isShowDoorNamesEnabled() && hasBleFeature()) {
                if (App.getInstance().getValidSession(true) != null
                        && ignoredActivities.contains(App.getInstance().getValidSession(true).getClass())) {
                    de.greenrobot.event.EventBus.getDefault().post(new UnitModeAction());
                }
            }
            return;
        } else if (!(UserManager.getInstance().isLoggedIn()
                || RegistrationManager.getInstance(context).hasStep())) {
            return;
        }

        // check that scan is not paused before start
        synchronized (lock) {
            // A false active flag is consumed as a one-shot pause. It is set back to true, and
            // this cycle is skipped without any state change.
            if (!active) {
                active = true;
                return;
            }
        }

        // no connection on the signup screen or without configuration
        if ((App.getInstance() != null
                && App.getInstance().getSession() != null
                && App.getInstance().getSession() instanceof ActivitySignup)
                || MobileConfig.getInstance() == null) {
            // On the signup screen or without a config the cycle ends as SCAN_FINISHED_NO_UNITS.
            // When a config exists, that state runs advanceRetry.
            setCommunicationState(BluetoothCommunicationState.SCAN_FINISHED_NO_UNITS);
            return;
        }

        boolean le = BluetoothCommunicationMode.LE.equals(mode);
        Iterator<DeviceRecord> iter;
        List<UnitInfo> connected = new ArrayList<>();
        // Recently seen devices whose unit is no longer known for this scanMode are removed. The
        // rest add their units to connected.
        iter = discoveredDevices.iterator();
        DeviceRecord record;
        while (iter.hasNext()) {
            record = iter.next();
            UnitInfo info = unitManager.findUnit(record.getAddressText(), scanMode);
            if (info != null) {
                connected.add(info);
            } else {
                iter.remove();
            }
        }
        DeviceRecord lowestTimedDevice = null;
        // Among recently seen devices, the first one without a greylist entry wins at once.
        // Otherwise the one with the oldest cache timestamp wins. For example, entries at 5000 and
        // 3000 pick the 3000 device.
        KeysCache currentTracker = scanMode == 2 ? secondaryTracker : primaryTracker;
        CachedKeys lowestTime = null;
        for (DeviceRecord dr : discoveredDevices) {
            CachedKeys keys = currentTracker.get(dr.getAddressText());
            if (keys == null) {
                lowestTimedDevice = dr;
                break;
            } else if (lowestTime == null) {
                lowestTime = keys;
                lowestTimedDevice = dr;
            } else if (keys.getTimestamp() < lowestTime.getTimestamp()) {
                lowestTime = keys;
                lowestTimedDevice = dr;
            }
        }
        UnitInfo lowestTimedUnit = null;
        // The chosen device is usable only if its unit has a command for scanMode at the current
        // server time.
        if (lowestTimedDevice != null) {
            for (UnitInfo connectedUnit : connected) {
                if (connectedUnit.getNormalizedBluetoothAddress().equals(lowestTimedDevice.getAddressText())) {
                    // check if the unit has a command to execute
                    if (connectedUnit.findCommand(scanMode, ServerClock.serverTimeMillis()) != null) {
                        lowestTimedUnit = connectedUnit;
                        break;
                    }
                }
            }
        }
        // Sampled devices are pruned the same way, so connected can list a unit twice when its
        // device sits in both collections.
        iter = deviceSamples.keySet().iterator();
        while (iter.hasNext()) {
            record = iter.next();
            UnitInfo info = unitManager.findUnit(record.getAddressText(), scanMode);
            if (info != null) {
                connected.add(info);
            } else {
                iter.remove();
            }
        }
        if (le) {
            // without classic units restart the LE scan
            if (MobileConfig.getInstance().isShowDoorNamesEnabled()) {
                List<UnitInfo> units = unitManager.getUnits();
                boolean classic = false;
                for (UnitInfo unit : units) {
                    if (BluetoothUnitMode.CLASSIC.equals(unit.getBtMode())) {
                        classic = true;
                        break;
                    }
                }
                if (!classic) {
                    try {
                        startScan(BluetoothCommunicationMode.LE);
                    } catch (WrappedIOException e) {
                        // scan could not be started
                    }
                    return;
                }
            }
            // No LE samples: DUAL or CLASSIC unit mode falls back to a classic scan. In LE mode
            // the greylisted pick is connected if it has a command; otherwise the cycle reports no
            // units and posts a ReadyTask. With nothing seen at all, NO_UNITS and READY are
            // dispatched and LE restarts when door names are shown.
            if (deviceSamples.size() == 0) {
                if (BluetoothUnitMode.DUAL.equals(unitMode)
                        || BluetoothUnitMode.CLASSIC.equals(unitMode)) {
                    try {
                        setCommunicationState(BluetoothCommunicationState.SCAN_STARTED);
                        startScan(BluetoothCommunicationMode.CLASSIC);
                    } catch (WrappedIOException e) {
                        de.greenrobot.event.EventBus.getDefault().post(e);
                    }
                } else if (discoveredDevices.size() > 0) {
                    if (lowestTimedUnit != null) {
                        dispatchConnect(lowestTimedDevice, lowestTimedUnit, true);
                    } else {
                        setCommunicationState(BluetoothCommunicationState.SCAN_FINISHED_NO_UNITS);
                        retryLater();
                    }
                } else {
                    setCommunicationState(BluetoothCommunicationState.SCAN_FINISHED_NO_UNITS);
                    setCommunicationState(BluetoothCommunicationState.READY);
                    try {
                        if (MobileConfig.getInstance().isShowDoorNamesEnabled()) {
                            startScan(BluetoothCommunicationMode.LE);
                        }
                    } catch (WrappedIOException e) {
                        // scan could not be started
                    }
                }
            } else {
                // Picks the sampled device with the highest average RSSI. Values nearer zero are
                // stronger, so averages of -60 and -75 select the -60 device.
                DeviceRecord max = null;
                for (DeviceRecord deviceRecord : deviceSamples.keySet()) {
                    if (max == null
                            || averageRssi(deviceSamples.get(deviceRecord))
                            > averageRssi(deviceSamples.get(max))) {
                        max = deviceRecord;
                    }
                }
                if (max != null) {
                    UnitInfo unitToConnect = null;
                    for (UnitInfo info : connected) {
                        if (info.getNormalizedBluetoothAddress().equals(max.getAddressText())) {
                            // check if the unit has a command to execute
                            if (info.findCommand(scanMode, ServerClock.serverTimeMillis()) != null) {
                                unitToConnect = info;
                                break;
                            }
                        }
                    }
                    // If the strongest device's unit has no current command, nothing is connected.
                    // The cycle reports no units and posts a ReadyTask.
                    if (unitToConnect != null) {
                        dispatchConnect(max, unitToConnect, true);
                    } else {
                        setCommunicationState(BluetoothCommunicationState.SCAN_FINISHED_NO_UNITS);
                        retryLater();
                    }
                } else {
                    setCommunicationState(BluetoothCommunicationState.SCAN_FINISHED_NO_UNITS);
                    setCommunicationState(BluetoothCommunicationState.READY);
                }
            }
        } else {
            // Classic cycles do not rank by signal. The first key from the HashMap iterator is
            // taken, and its order depends on hashing rather than RSSI or arrival.
            if (deviceSamples.size() != 0 || lowestTimedDevice != null) {
                if (deviceSamples.size() != 0) {
                    DeviceRecord max = deviceSamples.keySet().iterator().next();
                    UnitInfo unitToConnect = null;
                    for (UnitInfo unit : connected) {
                        if (unit.getNormalizedBluetoothAddress().equals(max.getAddressText())) {
                            // check if the unit has a command to execute
                            if (unit.findCommand(scanMode, ServerClock.serverTimeMillis()) != null) {
                                unitToConnect = unit;
                                break;
                            }
                        }
                    }
                    // unitToConnect can be null here. If dispatchConnect goes straight to
                    // connectToUnit, that reports NO_UNITS and then READY.
                    dispatchConnect(max, unitToConnect, true);
                } else {
                    if (lowestTimedUnit != null) {
                        dispatchConnect(lowestTimedDevice, lowestTimedUnit, true);
                    } else {
                        setCommunicationState(BluetoothCommunicationState.SCAN_FINISHED_NO_UNITS);
                        retryLater();
                    }
                }
            } else {
                // Nothing was seen: NO_UNITS is dispatched only while active, and a ReadyTask is
                // posted either way. With door names and BLE, READY is dispatched and an LE scan
                // restarts.
                if (active) {
                    setCommunicationState(BluetoothCommunicationState.SCAN_FINISHED_NO_UNITS);
                }
                retryLater();

                if (MobileConfig.getInstance().isShowDoorNamesEnabled() && hasBleFeature()) {
                    try {
                        setCommunicationState(BluetoothCommunicationState.READY);
                        startScan(BluetoothCommunicationMode.LE);
                    } catch (WrappedIOException e) {
                        de.greenrobot.event.EventBus.getDefault().post(e);
                    }
                }
            }
        }
    }

    // calculates rssi mean value of the samples taken within the scan timeout

    private double averageRssi(List<RssiSample> samples) {
        // Only samples younger than the scanner timeout count, with 3000 ms when it is null,
        // measured against elapsedRealtime. For example, timeout 2000 at time 10000 keeps samples
        // stamped 8000 or later, and -60 with -70 averages to -65.
        int delta = leScanner.getScanTimeout() == null ? 3000 : leScanner.getScanTimeout();
        // use only sample that are newer than scan time
        double sum = 0;
        int count = 0;
        for (RssiSample sample : samples) {
            if ((sample.timestamp + delta) >= SystemClock.elapsedRealtime()) {
                count++;
                sum += sample.rssi;
            }
        }
        return sum / count;
    }

    // connect to the given device

    public void connectToUnit(DeviceRecord deviceRecord, UnitInfo localUnit, boolean retry) {
        // A null unit ends the attempt as if no unit was found. NO_UNITS, which may start a retry,
        // is followed by READY.
        if (localUnit == null) {
            // unit was not found
            onCommunicationStateChanged(BluetoothCommunicationState.SCAN_FINISHED_NO_UNITS, null);
            onCommunicationStateChanged(BluetoothCommunicationState.READY, null);
        } else {
            // Setting forced makes the LE stop bypass the pending-work check. It also makes
            // runScanCycle return early until startScan clears it.
            if (BluetoothHelper.supportsBluetoothLE(context) && leScanner.isScanning()) {
                forced = true;
                resumeScan(BluetoothCommunicationMode.LE, true);
            }
            if (classicScanner.isDiscovering()) {
                classicScanner.cancelScan();
            }
            // A logged-in retry for a unit that requires confirmation posts ConnectionInfo instead
            // of connecting.
            if ((UserManager.getInstance().isLoggedIn() && retry) && localUnit.requiresConfirmation()) {
                de.greenrobot.event.EventBus.getDefault().post(new ConnectionInfo(localUnit, scanMode, deviceRecord.getDevice()));
            } else {
                DoorFoundTask task = new DoorFoundTask(this, deviceRecord, localUnit);
                // For units with major software version below 4, while the local adapter address
                // is unavailable, the task is posted wrapped in a DelayedRunnableAction. All other
                // units queue it on the single-thread executor.
                if (localUnit.getConfig().getMajorSWVersion() < 4
                        && BluetoothHelper.getDeviceAddress(context) == null) {
                    de.greenrobot.event.EventBus.getDefault().post(new DelayedRunnableAction(task, 2131427764));
                } else {
                    execute(task);
                }
            }
        }
    }

    /**
     * Every hit is first posted as a BluetoothDeviceWrapper. Then it either connects the pending
     * unit, is published for the door-name list, or is recorded for the next runScanCycle.
     * Registration receives every hit except those seen while a unit is pending.
     */
    public void onDeviceFound(final BluetoothDevice device,
                              final int rssi, byte[] scanRecord,
                              BluetoothCommunicationMode mode) {
        // notify listeners about found device
        DeviceRecord deviceRecord = new DeviceRecord(device, rssi, scanRecord);

        de.greenrobot.event.EventBus.getDefault().post(new BluetoothDeviceWrapper(deviceRecord));

        // While a unit is pending, only the device whose address matches it is acted on. That hit
        // pauses the cycle, stops the scan and is dispatched with retry.
        if (pendingUnit != null) {
            if (android.arch.persistence.room.f.normalizeMacAddress(device.getAddress())
                    .equalsIgnoreCase(pendingUnit.getNormalizedBluetoothAddress())) {
                synchronized (lock) {
                    active = false;
                }
                resumeScan(mode, false);
                // connect immediately
                dispatchConnect(new DeviceRecord(device, rssi, scanRecord), pendingUnit, true);
            }
            return;
        } else {
            UnitInfo unit = unitManager != null ? unitManager.findUnit(device.getAddress(), scanMode) : null;
            // Only devices that belong to a known unit for the current scanMode go further.
            if (unit != null) {
                if (MobileConfig.getInstance() != null && MobileConfig.getInstance().isShowDoorNamesEnabled()) {
                    // post the device instead of connecting
                    DeviceRecord deviceHolder = new DeviceRecord(device, rssi, scanRecord);
                    deviceHolder.setInfo(unitManager.findUnit(device.getAddress(), scanMode));
                    de.greenrobot.event.EventBus.getDefault().post(new DeviceHolder(deviceHolder, scanMode));
                } else {

                    // A device without a greylist entry becomes a candidate when its unit has a
                    // command now. A classic hit is stored as a single sample and stops the
                    // classic scan at once. An LE hit of a non-CLASSIC unit joins a sliding RSSI
                    // window.
                    KeysCache trace = scanMode == 2 ? secondaryTracker : primaryTracker;
                    CachedKeys lastTime = trace.get(device.getAddress());

                    if (lastTime == null) {
                        // not connected
                        unit = unitManager.findUnit(device.getAddress(), scanMode);
                        if (unit.findCommand(scanMode, ServerClock.serverTimeMillis()) != null) {
                            if (BluetoothCommunicationMode.CLASSIC.equals(mode)) {
                                deviceSamples.put(new DeviceRecord(device, rssi, scanRecord),
                                        new ArrayList<>(Collections.singletonList(
                                                new RssiSample(rssi, new Date().getTime()))));
                                resumeScan(mode, false);
                            } else {
                                if (!BluetoothUnitMode.CLASSIC.equals(unit.getBtMode())) {
                                    DeviceRecord rec = new DeviceRecord(device, rssi, scanRecord);
                                    // A freshly built record finds earlier samples only through
                                    // DeviceRecord equality, since it is a new instance each time.
                                    ArrayList<RssiSample> samples = deviceSamples.get(rec);
                                    if (samples == null) {
                                        samples = new ArrayList<>();
                                        deviceSamples.put(rec, samples);
                                    }
                                    // The window holds at most the configured packet limit, or 4
                                    // when that is null or not positive. With limit 4, a fifth
                                    // sample evicts the oldest.
                                    int limit = (MobileConfig.getInstance() != null
                                            && MobileConfig.getInstance().getLeAdvertisingPacketLimit() != null
                                            && MobileConfig.getInstance().getLeAdvertisingPacketLimit() > 0)
                                            ? MobileConfig.getInstance().getLeAdvertisingPacketLimit()
                                            : 4;
                                    if (samples.size() >= limit) {
                                        samples.remove(0);
                                    }
                                    samples.add(new RssiSample(rssi, SystemClock.elapsedRealtime()));
                                }
                            }
                        }
                    } else {
                        // device was connected recently
                        if (MobileConfig.getInstance() == null || !MobileConfig.getInstance().isContinuousMode()) {
                            DeviceRecord rec = new DeviceRecord(device, rssi, scanRecord);
                            if (!discoveredDevices.contains(rec)) {
                                discoveredDevices.add(rec);
                            }
                        }
                    }
                }
            }

            // registration
            RegistrationManager.getInstance(context).publishDevice(new DeviceRecord(device, rssi, scanRecord));
        }
    }

    /**
     * Dispatch state change event without a device
     *
     * @param state new state
     */
    public void setCommunicationState(BluetoothCommunicationState state) {
        // Dispatches with no device, so no unit is looked up and no greylist entry changes.
        onCommunicationStateChanged(state, null);
    }

    /**
     * Dispatch state change event
     *
     * @param state  new state
     * @param device connected device
     */
    public void onCommunicationStateChanged(BluetoothCommunicationState state, BluetoothDevice device) {
        // The state is stored first, so getCommunicationState reflects it even for READY, which
        // returns early.
        communicationState = state;
        // The greylist and the unit lookup follow scanMode as it stands when the event arrives.
        KeysCache trace = scanMode == 2 ? secondaryTracker : primaryTracker;
        UnitInfo unit = null;
        if (device != null) unit = unitManager.findUnit(device.getAddress(), scanMode);
        switch (state) {
            case MAJOR_SUCCESS:
                // Success resets attempts and greylists the unit. In continuous mode the unit's
                // state counts openings: below repetitions - 1 it increments and the entry lasts
                // the repetition delay, otherwise it resets to 0 and the greylist period applies.
                // With 3 repetitions, states 0 and 1 use the delay and state 2 resets.
                if (unit != null) {
                    unit.setAttempts(0);
                    long timeout = MobileConfig.getInstance().getGreylistPeriod();
                    try {
                        int next;
                        if (MobileConfig.getInstance().isContinuousMode()) {
                            if (unit.getState() < unit.getDoorOpenRepetitions() - 1) {
                                unit.setState(unit.getState() + 1);
                                next = unit.getDoorOpenRepetitionDelay();
                            } else {
                                unit.setState(0);
                                next = MobileConfig.getInstance().getGreylistPeriod();
                            }
                        } else {
                            next = MobileConfig.getInstance().getGreylistPeriod();
                        }
                        timeout = next;
                    } catch (Exception e) {
                        // keep the default timeout
                    }
                    trace.put(new CachedKeys(unit, timeout));
                }
                break;
            case MAJOR_FAIL:
                if (unit != null) {
                    try {
                        // Failure backoff is attempts minus 3, clamped to 0..5, times the
                        // repetition delay. With delay 1000, attempts 1 to 3 give 0, attempt 5
                        // gives 2000, and attempt 8 or more gives 5000.
                        unit.incrementAttempts();
                        int attempts = unit.getAttempts() - 3;
                        attempts = attempts < 0 ? 0 : attempts;
                        attempts = attempts > 5 ? 5 : attempts;
                        trace.put(new CachedKeys(unit, (long) (unit.getDoorOpenRepetitionDelay() * attempts)));
                    } catch (Exception e) {
                        // connection error could not be recorded
                    }
                }
                break;
            case SCAN_STARTED:
                break;
            case SCAN_FINISHED_NO_UNITS:

                // Outside continuous mode the event is logged. With any config it always leads to
                // advanceRetry.
                if (MobileConfig.getInstance() != null) {
                    if (!MobileConfig.getInstance().isContinuousMode()) {
                        ServerLogger.getInstance().logEvent(null, 124, "no doors found", null, null);
                    }
                    advanceRetry();
                }
                break;
            case READY:
                // READY is posted sticky without a scan mode, unless a registration step exists
                // that is not BT scanning. ReadyEvent is posted every time, and finishIfIdle may
                // restart scanning. The return skips the generic event below.
                if (!RegistrationManager.getInstance(context).hasStep()
                        || RegistrationManager.getInstance(context).isBtScanning()) {
                    de.greenrobot.event.EventBus.getDefault().postSticky(new CommunicationStateEvent(state));
                }
                de.greenrobot.event.EventBus.getDefault().post(new ReadyEvent());
                finishIfIdle();
                return;
        }
        // All other states, SCAN_STARTED included, end here with the current scanMode attached.
        de.greenrobot.event.EventBus.getDefault().post(new CommunicationStateEvent(state, scanMode));
    }

    /**
     * With no active unit this stops the cycle and dispatches READY, which re-enters here and
     * returns because active is now false. In continuous mode only a primary scanMode restarts a
     * scan; secondary mode is left idle.
     */
    private void finishIfIdle() {
        synchronized (lock) {
            if (!active) {
                return;
            }
            if (unitManager.countActiveUnits() == 0) {
                active = false;
                setCommunicationState(BluetoothCommunicationState.READY);
                return;
            }
        }
        if (MobileConfig.getInstance() != null && MobileConfig.getInstance().isContinuousMode()) {
            if (scanMode == 1) {
                startPrimaryScan();
            }
        }
    }

    /**
     * Shared by reference through getScanFlag. Inside this class its field is read and written
     * only under the instance's own monitor.
     */
    public class ScanFlag {
        public boolean active = false;
    }

    /**
     * LE hits stamp samples with elapsedRealtime milliseconds, which is the clock averageRssi
     * compares against.
     */
    private class RssiSample {
        int rssi;
        long timestamp;

        RssiSample(int rssi, long timestamp) {
            this.rssi = rssi;
            this.timestamp = timestamp;
        }

    }
}
