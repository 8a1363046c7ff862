/*
 * Runs the SDK example from start to end in one test. It sets up a RestServer with one user, one
 * door and a key to it, puts a SimulatedLock for that door in LockGatt, and points the SDK at the
 * server through the dk.telsazo.lib.host system property. The SDK then inits with a callback whose
 * onKeysUpdated releases a semaphore, logs in, waits for keys, opens the door and logs out. The
 * last lines check one open and signed-out state, then undo the global property and the lock
 * registration.
 */
package dk.telsazo.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

import dk.telsazo.ep.Key;
import dk.telsazo.lib.exception.TelsazoException;
import dk.telsazo.lib.model.BluetoothEvent;
import dk.telsazo.lib.model.InitRequest;
import dk.telsazo.lib.model.LoginRequest;
import dk.telsazo.stub.lock.SimulatedLock;
import dk.telsazo.stub.server.RestServer;

import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Runs the README's SDK example as written. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = LockGatt.class)
public class SdkExampleTest {

    @Test
    public void readmeExample() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Bluetooth LE and the connect and scan permissions are turned on before the SDK is built,
        // as SdkDoorTest.lockInRange does.
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf((Application) context).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        // README example: begin
        RestServer server = new RestServer().start(0);                    // the backend stand-in
        // Port 0 in start lets the server take a free port; getBaseUrl then gives the address the
        // SDK is pointed at.
        RestServer.Unit door = server.addUnit("7C092B000001");
        RestServer.Account alice = server.addUser("alice", "secret", null);
        // Chains customer, address and key: the key gives alice access to the address that holds
        // the door unit.
        server.addKey(alice.id, server.addAddress(server.addCustomer("Home", "PRIVATE"), "Front door", door).id, null);
        SimulatedLock lock = new SimulatedLock(new Key(door.bluetoothAddress, door.softwareVersion, door.hardwareVersion, door.authenticationKey, door.keyDeriveKey));
        LockGatt.put(lock);                                               // the lock stand-in, in LE range
        // Set before the SDK is created. The SDK is later given the PROD API URL with setHost and
        // still reaches this server, so the property is what decides the host.
        System.setProperty("dk.telsazo.lib.host", server.getBaseUrl());   // the SDK's hosts: this machine

        TelsazoCreator creator = new TelsazoCreator();                    // the SDK built into the app
        creator.init(context);
        TelsazoSync sdk = new TelsazoFactory(context).createTelsazoSync(creator);
        sdk.setHost(EnvironmentType.PROD.getApiUrl());
        Semaphore keys = new Semaphore(0);
        sdk.init(new InitRequest("en", "example-key"), new TelsazoCallback() {
            public void onKeysUpdated() { keys.release(); }
            public void onBluetoothEvent(BluetoothEvent e) { System.out.println(e.getEventType()); }
            public void onInternalError(TelsazoException e) { e.printStackTrace(); }
            public void onSignedOut() { }
        });
        sdk.login(new LoginRequest("alice", null, "secret", sdk.getMyBluetoothAddress(), "Example", "1.0"));
        // Waits at most 10 seconds for onKeysUpdated, and the boolean result is not checked; the
        // open count asserted below shows whether a key was there.
        keys.tryAcquire(10, TimeUnit.SECONDS);
        sdk.openDoor("7C092B000001");
        System.out.println("keys " + sdk.getKeys() + ", door open " + lock.isRelayOpen());
        sdk.logout();
        // README example: end
        assertEquals(1, lock.getOpenCount());
        assertFalse(sdk.isSignedIn());
        // Server, property and LockGatt are reset by hand here because this class does not extend
        // SdkTestBase and so has no @After doing it.
        server.stop();
        System.clearProperty("dk.telsazo.lib.host");
        LockGatt.clear();
    }
}
