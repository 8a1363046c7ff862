/*
 * Tests opening and locking a door through the SDK with a SimulatedLock reached over LockGatt,
 * then checks the access logs the RestServer receives. lockInRange enables Bluetooth LE and its
 * permissions, builds the lock from the door unit that SdkTestBase registered, and puts it in
 * LockGatt. Each test calls it before initSdk and loginAndAwaitKeys, so the lock is in range
 * before the SDK is used.
 */
package dk.telsazo.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import dk.telsazo.ep.Key;
import dk.telsazo.lib.exception.BluetoothException;
import dk.telsazo.lib.exception.TelsazoException;
import dk.telsazo.lib.model.LoginRequest;
import dk.telsazo.stub.lock.SimulatedLock;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Opening and locking the nearest door of the lock stand-in over the SDK's LE path. */
@Config(shadows = LockGatt.class)
public class SdkDoorTest extends SdkTestBase {

    private SimulatedLock lockInRange() {
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        // The lock's Key takes the address, versions and keys of the same unit the server holds
        // for the door.
        SimulatedLock lock = new SimulatedLock(new Key(door.bluetoothAddress, door.softwareVersion, door.hardwareVersion, door.authenticationKey, door.keyDeriveKey));
        LockGatt.put(lock);
        return lock;
    }

    @Test
    public void opensTheNearestDoorOnceUntilItsKeyReactivatesAndLogsIt() throws Exception {
        SimulatedLock lock = lockInRange();
        initSdk();
        loginAndAwaitKeys();
        sdk.openDoor();
        assertEquals(1, lock.getOpenCount());
        // A second openDoor straight after the first finds no door, and the cause's token is
        // no-doors-found.
        TelsazoException e = assertThrows(TelsazoException.class, () -> sdk.openDoor());
        assertEquals("no-doors-found", ((BluetoothException) e.getCause()).getToken());
        sdk.lockDoor();
        assertFalse(lock.isRelayOpen());

        sdk.relogin(new LoginRequest("Test", "1.0"));   // a login uploads the stored logs at once
        List<String> types = new ArrayList<>();
        // Polls up to 100 times, 50 ms apart, for about 5 seconds. Each pass rebuilds the list,
        // and polling stops once the server holds at least two log entries, because the upload
        // after relogin is not awaited by relogin itself.
        for (int i = 0; i < 100 && types.size() < 2; i++, Thread.sleep(50)) {
            types.clear();
            for (JsonElement log : server.getAccessLogs()) {
                types.add(log.getAsJsonObject().get("type").getAsString());
            }
        }
        // The open is logged as type 1 and the lock as type 2, in that order.
        assertEquals(Arrays.asList("1", "2"), types);
    }

    @Test
    public void aDoorWithoutKeyIsRefused() throws Exception {
        lockInRange();
        initSdk();
        loginAndAwaitKeys();
        // 7C092B999999 is not a unit alice has a key for, so the open is refused with the
        // no-active-key token.
        TelsazoException e = assertThrows(TelsazoException.class, () -> sdk.openDoor("7C092B999999"));
        assertEquals("no-active-key", ((BluetoothException) e.getCause()).getToken());
    }
}
