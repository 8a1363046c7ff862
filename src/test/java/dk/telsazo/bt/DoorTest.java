package dk.telsazo.bt;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.arch.persistence.room.f;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import dk.telsazo.ep.EpException;
import dk.telsazo.ep.IEpClient;
import dk.telsazo.ep.Key;
import dk.telsazo.library.bluetooth.BluetoothHelper;
import dk.telsazo.library.bluetooth.classic.ClassicConnector;
import dk.telsazo.library.model.UnitInfo;
import dk.telsazo.stub.lock.SimulatedLock;

import java.io.IOException;
import java.util.Arrays;
import java.util.Base64;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.BluetoothConnection;
import unnamed.HierarchyBase;
import unnamed.ServerClock;

/**
 * The door job below the scan: the unit's keys as the server sends them, the session the app picks
 * for them, and its classic connector reaching the lock stand-in over Robolectric's Bluetooth socket.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {LockInRange.LockSocket.class, LockInRange.LockGatt.class})
public class DoorTest {
    private static final String LOCK = "7C092B000001";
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
        String b64 = Base64.getEncoder().encodeToString(AUTH);
        String json = "{\"bluetoothAddress\":\"" + LOCK + "\",\"softwareVersion\":\"4.15\",\"hardwareVersion\":\"1.2\","
                + "\"authenticationKey\":\"" + b64 + "\",\"keyDeriveKey\":\"" + Base64.getEncoder().encodeToString(DERIVE)
                + "\",\"btMode\":\"CLASSIC\",\"commands\":[" + command(1, validFrom, validTo) + ","
                + command(2, validFrom, validTo) + "]}";
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(HierarchyBase.class, UnitInfo.createCommandDeserializer(new Gson()));
        return builder.create().fromJson(json, UnitInfo.class);
    }

    private static String command(int type, long validFrom, long validTo) {
        return "{\"type\":" + type + ",\"pincode\":\"1234\",\"encryptValidPeriod\":\"AQID\",\"doorOpenTime\":5,"
                + "\"validFrom\":" + validFrom + ",\"validTo\":" + validTo + ",\"confirmationToken\":\"t" + type + "\"}";
    }

    /** Connect, authenticate, send the unit's command and disconnect, as BluetoothCommunicator does. */
    private static void runCommand(UnitInfo unit, int commandId, boolean le) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        HierarchyBase command = unit.findCommand(commandId, ServerClock.serverTimeMillis());
        BluetoothDevice device = BluetoothHelper.getBluetoothAdapter(context)
                .getRemoteDevice(BluetoothHelper.formatAddress(unit.getNormalizedBluetoothAddress()));
        IEpClient session = f.selectVersionHandler(unit.getConfig());
        try {
            session.connect(BluetoothHelper.getAddressOrDefault(context), le ? new BluetoothConnection(context, device, unit)
                    : new ClassicConnector(context, device, unit), ServerClock.currentDate());
            session.authenticate();
            session.sendCommand(command);
            session.disconnect();
        } finally {
            session.close();
        }
    }

    @Test
    public void unlocksAndLocksTheDoorInRange() throws Exception {
        ServerClock.setServerTime(System.currentTimeMillis());
        SimulatedLock lock = new SimulatedLock(new Key(LOCK, "4.15", "1.2", AUTH, DERIVE));
        LockInRange.put(lock);
        UnitInfo unit = unit(System.currentTimeMillis() - 60000, System.currentTimeMillis() + 3600000);

        runCommand(unit, 1, false);
        assertTrue(lock.isRelayOpen());
        runCommand(unit, 2, false);
        assertFalse(lock.isRelayOpen());
    }

    @Test
    public void unlocksTheDoorOverGatt() throws Exception {
        ServerClock.setServerTime(System.currentTimeMillis());
        SimulatedLock lock = new SimulatedLock(new Key(LOCK, "4.15", "1.2", AUTH, DERIVE));
        LockInRange.put(lock);
        runCommand(unit(System.currentTimeMillis() - 60000, System.currentTimeMillis() + 3600000), 1, true);
        assertTrue(lock.isRelayOpen());
    }

    @Test
    public void aLockWithOtherKeysRefusesTheSession() throws Exception {
        ServerClock.setServerTime(System.currentTimeMillis());
        SimulatedLock lock = new SimulatedLock(new Key(LOCK, "4.15", "1.2", filled(0x33), DERIVE));
        LockInRange.put(lock);
        try {
            runCommand(unit(System.currentTimeMillis() - 60000, System.currentTimeMillis() + 3600000), 1, false);
            fail("the lock took a foreign key");
        } catch (EpException | IOException expected) {
            // the lock drops the link
        }
        assertFalse(lock.isRelayOpen());
    }

    @Test
    public void aCommandIsAKeyOnlyInsideItsWindow() {
        ServerClock.setServerTime(System.currentTimeMillis());
        long now = System.currentTimeMillis();
        assertNull(unit(now - 7200000, now - 3600000).findCommand(1, ServerClock.serverTimeMillis()));
        assertNull(unit(now + 3600000, now + 7200000).findCommand(2, ServerClock.serverTimeMillis()));
        assertNotNull(unit(now - 60000, now + 600000).findCommand(2, ServerClock.serverTimeMillis()));
    }
}
