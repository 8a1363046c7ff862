/*
 * Shared fixture for the SDK tests. Before each test a RestServer starts on a free port with user
 * alice holding a key to door DOOR, and the SDK's host property points at it. After each test the
 * server stops and the property and LockGatt are cleared. Subclasses call initSdk to build and
 * init the blocking SDK, then loginAndAwaitKeys. The callback turns SDK notifications into
 * semaphore releases and entries in events, which await reads with a 10-second limit.
 */
package dk.telsazo.lib;

import android.app.Application;
import android.content.Context;

import dk.telsazo.lib.exception.TelsazoException;
import dk.telsazo.lib.model.BluetoothEvent;
import dk.telsazo.lib.model.InitRequest;
import dk.telsazo.lib.model.LoginRequest;
import dk.telsazo.stub.server.RestServer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertTrue;

/** The SDK built in-process against the backend stand-in, with a user who may open one door. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public abstract class SdkTestBase {
    static final String DOOR = "7C092B000001";

    RestServer server;
    RestServer.Account alice;
    RestServer.Unit door;
    Context context;
    TelsazoSync sdk;
    /**
     * Released once per onKeysUpdated. A permit left over from an earlier release lets a later
     * await pass at once.
     */
    final Semaphore keysUpdated = new Semaphore(0);
    final Semaphore signedOut = new Semaphore(0);
    /**
     * A CopyOnWriteArrayList, because the callback may add from another thread while the test
     * reads the list.
     */
    final List<Object> events = new CopyOnWriteArrayList<>();

    final TelsazoCallback callback = new TelsazoCallback() {
        @Override public void onBluetoothEvent(BluetoothEvent event) { events.add(event.getEventType()); }
        @Override public void onKeysUpdated() { keysUpdated.release(); }
        @Override public void onInternalError(TelsazoException error) { events.add(error); }
        @Override public void onSignedOut() { signedOut.release(); }
    };

    @Before
    public void startServer() throws Exception {
        server = new RestServer().start(0);
        alice = server.addUser("alice", "secret", null);
        long home = server.addCustomer("Home", "PRIVATE");
        // door is assigned inside the call so subclasses can build a SimulatedLock from its keys.
        server.addKey(alice.id, server.addAddress(home, "Front door", door = server.addUnit(DOOR)).id, null);
        // Set before any SDK is created, so that initSdk's SDK reaches this server.
        System.setProperty("dk.telsazo.lib.host", server.getBaseUrl());
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("dk.telsazo.lib.host");
        LockGatt.clear();
    }

    /** init as a host does: the creator built into the app, the blocking SDK over it. */
    TelsazoSync initSdk() throws TelsazoException {
        TelsazoCreator creator = new TelsazoCreator();
        creator.init(context);
        // The new SDK is kept in the sdk field, so tests and loginAndAwaitKeys use the same
        // instance.
        sdk = new TelsazoFactory(context).createTelsazoSync(creator);
        sdk.setHost(EnvironmentType.PROD.getApiUrl());
        sdk.init(new InitRequest("en", "test-key"), callback);
        return sdk;
    }

    void loginAndAwaitKeys() throws Exception {
        // Passes the SDK's own Bluetooth address with the login. This needs initSdk to have run
        // first, since sdk is null until then.
        sdk.login(new LoginRequest("alice", null, "secret", sdk.getMyBluetoothAddress(), "Test", "1.0"));
        await(keysUpdated);
    }

    static void await(Semaphore s) throws InterruptedException {
        // Fails the test if the callback does not arrive within 10 seconds; a successful wait
        // takes up one permit.
        assertTrue("callback expected", s.tryAcquire(10, TimeUnit.SECONDS));
    }
}
