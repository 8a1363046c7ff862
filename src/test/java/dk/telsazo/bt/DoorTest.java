/*
 * Exercises the door job below the UI. Unit keys are parsed from JSON shaped like the /units/keys
 * answer. runCommand drives BluetoothCommunicator against a SimulatedLock held by LockInRange and
 * reports MAJOR_SUCCESS or MAJOR_FAIL from the states posted on the EventBus. The tests cover
 * unlock and lock over classic, unlock over LE, a lock with other keys, command time windows, and
 * LE scan setup. ServerClock is set before command windows are checked, and tearDown clears
 * LockInRange so a lock does not carry into the next test.
 */
package dk.telsazo.bt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import de.greenrobot.event.EventBus;

import dk.telsazo.ep.Key;
import dk.telsazo.library.bluetooth.BluetoothCommunicationMode;
import dk.telsazo.library.bluetooth.BluetoothCommunicationState;
import dk.telsazo.library.bluetooth.BluetoothHelper;
import dk.telsazo.library.bluetooth.DeviceRecord;
import dk.telsazo.library.model.UnitInfo;
import dk.telsazo.library.model.login.MobileConfig;
import dk.telsazo.manager.ServerLogger;
import dk.telsazo.manager.bluetooth.BluetoothCommunicator;
import dk.telsazo.manager.bluetooth.BluetoothScanManager;
import dk.telsazo.stub.lock.SimulatedLock;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.CommunicationStateEvent;
import unnamed.HierarchyBase;
import unnamed.ServerClock;

/**
 * The door job from a found door on: the unit's keys as the server sends them, BluetoothCommunicator
 * with the session the app picks for them, and its classic (RFCOMM) or LE (GATT) connector reaching
 * the lock stand-in through Robolectric's Bluetooth shadows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {LockInRange.LockSocket.class, LockInRange.LockGatt.class})
public class DoorTest {
    // The address without separators; runCommand passes it through formatAddress before asking the
    // adapter for the device.
    private static final String LOCK = "7C092B000001";
    // AUTH and DERIVE are 16-byte keys of one repeated byte. The parser gets them as Base64 and
    // the lock gets them raw, so both sides hold the same keys.
    private static final byte[] AUTH = filled(0x11);
    private static final byte[] DERIVE = filled(0x22);

    private static byte[] filled(int value) {
        byte[] b = new byte[16];
        Arrays.fill(b, (byte) value);
        return b;
    }

    @After
    public void tearDown() {
        LockInRange.clear();
    }

    /** A unit of the /units/keys answer, parsed as ApiClient2 parses it. */
    private static UnitInfo unit(long validFrom, long validTo) {
        // Defaults to classic Bluetooth mode.
        return unit(validFrom, validTo, "\"btMode\":\"CLASSIC\"");
    }

    /** The same unit with the given Bluetooth fields. */
    private static UnitInfo unit(long validFrom, long validTo, String bluetooth) {
        // The JSON is built by concatenation, so bluetooth must be one or more "name":value pairs
        // without braces. Both commands, types 1 and 2, share one validity window.
        String b64 = Base64.getEncoder().encodeToString(AUTH);
        String json = "{\"bluetoothAddress\":\"" + LOCK + "\",\"softwareVersion\":\"4.15\",\"hardwareVersion\":\"1.2\","
                + "\"authenticationKey\":\"" + b64 + "\",\"keyDeriveKey\":\"" + Base64.getEncoder().encodeToString(DERIVE)
                + "\"," + bluetooth + ",\"commands\":[" + command(1, validFrom, validTo) + ","
                + command(2, validFrom, validTo) + "]}";
        GsonBuilder builder = new GsonBuilder();
        // The commands array is read through UnitInfo's own deserializer for HierarchyBase.
        builder.registerTypeAdapter(HierarchyBase.class, UnitInfo.createCommandDeserializer(new Gson()));
        return builder.create().fromJson(json, UnitInfo.class);
    }

    private static String command(int type, long validFrom, long validTo) {
        // Each command's confirmation token is "t" plus its type, for example "t1".
        return "{\"type\":" + type + ",\"pincode\":\"1234\",\"encryptValidPeriod\":\"AQID\",\"doorOpenTime\":5,"
                + "\"validFrom\":" + validFrom + ",\"validTo\":" + validTo + ",\"confirmationToken\":\"t" + type + "\"}";
    }

    /** One door operation as DoorFoundTask starts it: the communicator connects, authenticates and sends. */
    private static BluetoothCommunicationState runCommand(UnitInfo unit, int commandId, BluetoothCommunicationMode mode) {
        ContextWrapper context = RuntimeEnvironment.getApplication();
        // The config is set before the logger is created.
        MobileConfig.setInstance(new Gson().fromJson("{\"sendLogsImmediately\":false}", MobileConfig.class));
        ServerLogger.create(context);
        BluetoothScanManager manager = new BluetoothScanManager(context);
        States listener = new States();
        // The result is read right after connect returns, so the test relies on every state having
        // been posted by then.
        EventBus.getDefault().register(listener);
        BluetoothDevice device = BluetoothHelper.getBluetoothAdapter(context)
                .getRemoteDevice(BluetoothHelper.formatAddress(unit.getNormalizedBluetoothAddress()));
        new BluetoothCommunicator(context, manager).connect(new DeviceRecord(device), mode, unit, commandId, null);
        EventBus.getDefault().unregister(listener);
        // Success wins if both states were posted, and null means neither came.
        return listener.states.contains(BluetoothCommunicationState.MAJOR_SUCCESS) ? BluetoothCommunicationState.MAJOR_SUCCESS
                : listener.states.contains(BluetoothCommunicationState.MAJOR_FAIL) ? BluetoothCommunicationState.MAJOR_FAIL : null;
    }

    /** Collects the communication states the scan manager posts. */
    public static class States {
        final List<BluetoothCommunicationState> states = new ArrayList<>();

        public void onEvent(CommunicationStateEvent event) {
            states.add(event.getState());
        }
    }

    @Test
    public void unlocksAndLocksTheDoorInRange() {
        // Command windows are checked against the server clock, so it is pinned to the device
        // clock first.
        ServerClock.setServerTime(System.currentTimeMillis());
        SimulatedLock lock = new SimulatedLock(new Key(LOCK, "4.15", "1.2", AUTH, DERIVE));
        LockInRange.put(lock);
        // The window runs from one minute before now (60000) to one hour after (3600000).
        UnitInfo unit = unit(System.currentTimeMillis() - 60000, System.currentTimeMillis() + 3600000);

        // Command 1 opens the relay and command 2 closes it again on the same lock.
        assertEquals(BluetoothCommunicationState.MAJOR_SUCCESS, runCommand(unit, 1, BluetoothCommunicationMode.CLASSIC));
        assertTrue(lock.isRelayOpen());
        assertEquals(BluetoothCommunicationState.MAJOR_SUCCESS, runCommand(unit, 2, BluetoothCommunicationMode.CLASSIC));
        assertFalse(lock.isRelayOpen());
    }

    @Test
    public void unlocksTheDoorOverGatt() {
        ServerClock.setServerTime(System.currentTimeMillis());
        // The LE feature must be present for the LE session to run.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        SimulatedLock lock = new SimulatedLock(new Key(LOCK, "4.15", "1.2", AUTH, DERIVE));
        LockInRange.put(lock);
        assertEquals(BluetoothCommunicationState.MAJOR_SUCCESS, runCommand(
                unit(System.currentTimeMillis() - 60000, System.currentTimeMillis() + 3600000), 1, BluetoothCommunicationMode.LE));
        assertTrue(lock.isRelayOpen());
    }

    @Test
    public void aLockWithOtherKeysRefusesTheSession() {
        ServerClock.setServerTime(System.currentTimeMillis());
        // The lock's authentication key is filled with 0x33 while the unit's is filled with 0x11,
        // so the session fails and the relay stays closed.
        SimulatedLock lock = new SimulatedLock(new Key(LOCK, "4.15", "1.2", filled(0x33), DERIVE));
        LockInRange.put(lock);
        assertEquals(BluetoothCommunicationState.MAJOR_FAIL,
                runCommand(unit(System.currentTimeMillis() - 60000, System.currentTimeMillis() + 3600000), 1,
                        BluetoothCommunicationMode.CLASSIC));
        assertFalse(lock.isRelayOpen());
    }

    @Test
    public void aCommandIsAKeyOnlyInsideItsWindow() {
        ServerClock.setServerTime(System.currentTimeMillis());
        long now = System.currentTimeMillis();
        // A window ending an hour ago and one starting in an hour give null. A window from now-1
        // to now+1000 contains the server time and yields command 2.
        assertNull(unit(now - 7200000, now - 3600000).findCommand(1, ServerClock.serverTimeMillis()));
        assertNull(unit(now + 3600000, now + 7200000).findCommand(2, ServerClock.serverTimeMillis()));
        assertNotNull(unit(now - 1, now + 1000).findCommand(2, ServerClock.serverTimeMillis()));
    }

    @Test
    public void scansForAnLeDoorWhenTheConfigSetsNoPacketLimit() throws Exception {
        ContextWrapper context = RuntimeEnvironment.getApplication();
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // Config for single mode, with no packet limit set.
        MobileConfig.setInstance(new Gson().fromJson("{\"mobileMode\":\"SINGLE\",\"sendLogsImmediately\":false}",
                MobileConfig.class));
        BluetoothScanManager manager = new BluetoothScanManager(context);
        UnitInfo unit = unit(System.currentTimeMillis() - 60000, System.currentTimeMillis() + 3600000,
                "\"btMode\":\"LE\",\"leScanInterval\":2500");
        // The unit is keyed by its normalized address, so the manager knows one LE unit.
        manager.getUnitManager().setUnits(Collections.singletonMap(unit.getNormalizedBluetoothAddress(), unit));

        manager.startScan(BluetoothCommunicationMode.LE);
        // Exactly one LE scan callback must be registered. For a leScanInterval of 2500 the test
        // expects a scan timeout of 2600.
        assertEquals(1, shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().size());
        assertEquals(2600, manager.getScanTimeout());
    }
}
