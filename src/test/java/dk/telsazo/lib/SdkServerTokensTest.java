/*
 * Checks how the SDK reacts when the RestServer answers with session-expired, logout-now or
 * refresh-keys. The tests use SdkTestBase's server, alice's key, and the semaphores and events
 * list fed by its callback.
 */
package dk.telsazo.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import dk.telsazo.lib.model.LoginRequest;

import org.junit.Test;

/** The tokens the server may answer any call with: session-expired, logout-now, refresh-keys. */
public class SdkServerTokensTest extends SdkTestBase {

    @Test
    public void sessionExpiredSignsOutLocally() throws Exception {
        // A session lifetime of 0 ends the session as soon as it starts, so the login is followed
        // by onSignedOut and an empty key list.
        server.sessionLifetime = 0;
        initSdk();
        sdk.login(new LoginRequest("alice", null, "secret", null, "Test", "1.0"));
        await(signedOut);
        assertFalse(sdk.isSignedIn());
        assertTrue(sdk.getKeys().isEmpty());
    }

    @Test
    public void logoutNowSignsOut() throws Exception {
        initSdk();
        loginAndAwaitKeys();
        server.sdk.forceLogout(alice.id);
        // syncKeys is the call that brings back the server's answer after forceLogout, which leads
        // to onSignedOut.
        sdk.syncKeys();
        await(signedOut);
        assertFalse(sdk.isSignedIn());
    }

    @Test
    public void refreshKeysFetchesTheNewKeys() throws Exception {
        initSdk();
        loginAndAwaitKeys();
        long home = server.addCustomer("Cabin", "PRIVATE");
        server.addKey(alice.id, server.addAddress(home, "Cabin door", server.addUnit("7C092B000002")).id, null);
        server.sdk.keysChanged(alice.id);
        sdk.syncKeys();
        await(keysUpdated);
        // Two keys: the front door from SdkTestBase plus the cabin door added here.
        assertEquals(2, sdk.getKeys().size());
        // events also collects Bluetooth event types, so an empty list means neither an internal
        // error nor a Bluetooth event arrived.
        assertTrue("no internal error", events.isEmpty());
    }
}
