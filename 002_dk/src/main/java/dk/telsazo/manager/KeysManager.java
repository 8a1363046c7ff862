/*
 * Keeps the current user's units in memory, keyed by normalized Bluetooth address. Access checks
 * ask each unit for a command that is valid at the current server time. reloadUnits fetches keys
 * through ApiClient2 and swaps the map, and scheduleNextRefresh turns command expiry into a
 * RefreshKeysWorker job. That job is enqueued as one unique WorkManager work item. A lock guards
 * the key status and the pending refresh time, and each status change is posted as a sticky
 * KeysStatusEvent. The constructor registers the singleton, so getInstance returns null until one
 * is built or after clearInstance.
 */
package dk.telsazo.manager;

import android.content.ContextWrapper;
import android.os.SystemClock;

import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import dk.telsazo.event.keys.KeysStatusEvent;
import dk.telsazo.event.keys.KeysStatusEvent.KeysStatus;
import dk.telsazo.library.exception.RestErrorException;
import dk.telsazo.library.model.BluetoothUnitMode;
import dk.telsazo.library.model.UnitInfo;
import dk.telsazo.library.model.login.User;
import dk.telsazo.worker.RefreshKeysWorker;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import unnamed.ApiClient2;
import unnamed.HierarchyBase;
import unnamed.ServerClock;

public class KeysManager {
    static private KeysManager instance;

    private ContextWrapper context;
    private Map<String, UnitInfo> units = new HashMap<>();
    /**
     * Holds the elapsed-realtime moment of the pending refresh, or null when none is recorded;
     * enqueueRefresh compares against it so an earlier refresh is not pushed back.
     */
    private Long nextRefreshTime = null;
    /**
     * Guards keysStatus and nextRefreshTime only; the units map is never read or written under it.
     */
    private final Object lock = new Object();
    private KeysStatus keysStatus;

    public KeysManager(ContextWrapper context) {
        this.context = context;
        instance = this;
    }

    public static KeysManager getInstance() {
        return instance;
    }

    /**
     * Stores the given map itself rather than a copy, so any later change the caller makes to that
     * map shows up here.
     */
    public void setUnits(Map<String, UnitInfo> units) {
        this.units = units;
    }

    /**
     * Checks if at least one unit has a command with the specified id that is valid at the
     * current server time.
     */
    public boolean hasAccess(int commandId) {
        for (UnitInfo unit : getUnits()) {
            HierarchyBase command = unit.findCommand(commandId, ServerClock.serverTimeMillis());
            if (command != null) {
                return true;
            }
        }

        return false;
    }

    public KeysStatus getKeysStatus() {
        synchronized (lock) {
            return keysStatus;
        }
    }

    /**
     * Returns a fresh list, so callers can modify it without touching the stored map.
     */
    public List<UnitInfo> getUnits() {
        return new ArrayList<>(units.values());
    }

    /**
     * Schedules the next key refresh. For each unit the latest `validToMillis` among its
     * commands with an id below 10 is taken, and the earliest of those values across all
     * units determines when the keys are refreshed.
     */
    public void scheduleNextRefresh() {
        List<UnitInfo> keysInfoList = new ArrayList<>(units.values());
        Long nearestValidToMillis = null;
        for (UnitInfo keyInfo : keysInfoList) {
            Long minValidToMillis = null;
            for (HierarchyBase command : keyInfo.getCommands()) {

                // Commands with an id of 10 or above are ignored.
                if (command.getCommand() >= 10) {
                    continue;
                }

                // Keeps the largest validTo among a unit's commands below 10: commands valid to
                // 100 and 300 give 300.
                if (minValidToMillis == null || command.getValidTo() > minValidToMillis) {
                    minValidToMillis = command.getValidTo();
                }
            }

            // Across units the smallest of those per-unit values wins: units giving 300 and 200
            // lead to 200. A unit with only ids of 10 or more adds nothing.
            if (minValidToMillis != null &&
                    (nearestValidToMillis == null || minValidToMillis < nearestValidToMillis)) {
                nearestValidToMillis = minValidToMillis;
            }
        }

        // With no qualifying command nothing is scheduled. An expiry already past gives a negative
        // delay, which enqueueRefresh clamps to zero.
        if (nearestValidToMillis != null) {
            enqueueRefresh(nearestValidToMillis - ServerClock.serverTimeMillis());
        }
    }

    public boolean isBluetoothLeOnly() {
        // No units gives false even for a private user, because this check runs before the
        // private-user check.
        if (units.isEmpty()) {
            return false;
        }

        // A private user counts as LE-only whatever modes the units report.
        if (User.isCurrentUserPrivate()) {
            return true;
        }

        for (UnitInfo keyInfo: units.values()) {
            if (!keyInfo.getBtMode().equals(BluetoothUnitMode.LE)) {
                return false;
            }
        }
        return true;
    }

    public void resetNextRefresh() {
        synchronized (lock) {
            nextRefreshTime = null;
        }
    }

    public void reloadUnits() throws IOException, RestErrorException {
        // Private customers fetch user keys and everyone else fetches unit keys; both endpoints
        // return a list of UnitInfo.
        List<UnitInfo> result = User.getCurrent().isPrivateCustomer() ? ApiClient2.fetchUserKeys(context).getKeys() : ApiClient2.fetchUnitKeys(context).getKeys();

        Map<String, UnitInfo> keys = new HashMap<>();

        for (UnitInfo keyInfo : result) {
            String macAddress = keyInfo.getNormalizedBluetoothAddress();
            // Units that share a normalized address collapse into one entry, with the later one in
            // the response winning.
            keys.put(macAddress, keyInfo);
        }

        // The map is swapped only after the whole response has been processed, so an exception
        // from the fetch leaves the previous units in place.
        units = keys;
    }

    /**
     * Forgets the pending refresh and schedules one after the given delay; this starts the first
     * key download.
     */
    public void resetCounters(long delayMillis) {
        // Clearing first matters: otherwise an earlier pending time would make enqueueRefresh skip
        // this request.
        resetNextRefresh();
        enqueueRefresh(delayMillis);
    }

    /**
     * Forgets and cancels the pending key refresh.
     */
    public void cancelPending() {
        resetNextRefresh();
        // Cancels by the same unique name that enqueueRefresh enqueues under.
        WorkManager.getInstance().cancelUniqueWork("TAG_REFRESH_KEYS");
    }

    public void clearInstance() {
        instance = null;
    }

    public UnitInfo findUnit(String macAddress, int commandId) {
        macAddress = android.arch.persistence.room.f.normalizeMacAddress(macAddress);
        UnitInfo keyInfo = units.get(macAddress);
        if (keyInfo == null) {
            return null;
        }

        // A known unit is returned only if it has a command with this id that is valid at the
        // current server time.
        HierarchyBase command = keyInfo.findCommand(commandId, ServerClock.serverTimeMillis());
        if (command == null) {
            return null;
        }

        return keyInfo;
    }

    /**
     * Returns the number of units having at least one command with an id below 10 that is
     * currently valid.
     */
    public int countActiveUnits() {
        List<UnitInfo> keys = new ArrayList<>(units.values());

        int activeKeys = 0;
        for (UnitInfo key: keys) {
            List<HierarchyBase> commands = key.getCommands();
            for (HierarchyBase command : commands) {
                if (command.getCommand() >= 10) {
                    continue;
                }

                // Counts the unit once, at its first command below 10 that findCommand reports
                // valid now, then breaks to the next unit.
                if (key.findCommand(command.getCommand(), ServerClock.serverTimeMillis()) != null) {
                    activeKeys++;
                    break;
                }
            }

        }
        return activeKeys;
    }

    public int countUnitsWithAccess(int objectId) {
        int countUnitsWithAccess = 0;
        for (UnitInfo unitInfo : units.values()) {
            if (unitInfo.findCommand(objectId, ServerClock.serverTimeMillis()) != null) {
                ++countUnitsWithAccess;
            }
        }
        return countUnitsWithAccess;
    }

    public void postKeysStatus(KeysStatus keysStatus) {
        String msgFormat = "KeysEvent with status %s posted";
        String msg = String.format(msgFormat, keysStatus);
        // The status is stored before the sticky event is posted, so a subscriber that calls
        // getKeysStatus already sees the new value.
        synchronized (lock) {
            this.keysStatus = keysStatus;
        }
        de.greenrobot.event.EventBus.getDefault().postSticky(new KeysStatusEvent(keysStatus, this));
    }

    public void postKeysStatusWithSource(KeysStatus keysStatus, String source) {
        synchronized (lock) {
            this.keysStatus = keysStatus;
        }
        de.greenrobot.event.EventBus.getDefault().postSticky(new KeysStatusEvent(keysStatus, source));
    }

    public boolean tryBeginReceiving() {
        synchronized (lock) {
            // The lock is reentrant, so getKeysStatus and postKeysStatus can take it again here.
            // Holding it across the check and the post stops two callers of this method from both
            // switching to RECEIVING.
            if (!KeysStatus.RECEIVING.equals(getKeysStatus())) {
                postKeysStatus(KeysStatus.RECEIVING);
                return true;
            }
        }

        return false;
    }

    public void enqueueRefresh(long delayMillis) {
        synchronized (lock) {
            // Skips the request when a refresh is already due no later than the requested time.
            // For example, with one pending at 5000, now at 1000 and a delay of 6000, the target
            // of 7000 is skipped; a delay of 2000 gives 3000 and replaces the pending one.
            if (nextRefreshTime != null && nextRefreshTime <= SystemClock.elapsedRealtime() + delayMillis) {
                return;
            }

            this.nextRefreshTime = SystemClock.elapsedRealtime() + delayMillis;
        }

        OneTimeWorkRequest.Builder refreshWorkBuilder = new OneTimeWorkRequest.Builder(RefreshKeysWorker.class);

        refreshWorkBuilder.addTag("TAG_REFRESH_KEYS");
        // A negative delay, such as one from an expiry already past, is clamped to zero so the
        // work runs at once.
        refreshWorkBuilder.setInitialDelay(delayMillis < 0 ? 0 : delayMillis, TimeUnit.MILLISECONDS);

        OneTimeWorkRequest request = (OneTimeWorkRequest) refreshWorkBuilder.build();
        // REPLACE drops any still-pending work with this name, so only one refresh job exists at a
        // time.
        WorkManager.getInstance().enqueueUniqueWork("TAG_REFRESH_KEYS", ExistingWorkPolicy.REPLACE, request);
    }
}
