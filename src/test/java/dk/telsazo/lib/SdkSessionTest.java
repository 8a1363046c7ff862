/*
 * Exercises sign-in flows of the blocking SDK against the RestServer. The flows are password login
 * with key fetch, relogin and logout; a refused wrong password; and a prelogin whose code is read
 * back from the server and then used for login. Each test calls initSdk first, since the SDK is
 * built fresh per test.
 */
package dk.telsazo.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import dk.telsazo.lib.exception.RestException;
import dk.telsazo.lib.exception.TelsazoException;
import dk.telsazo.lib.model.LoginRequest;
import dk.telsazo.lib.model.PreloginRequest;
import dk.telsazo.lib.model.PreloginResponse;

import org.junit.Test;

/** Sign-in jobs against the backend stand-in. */
public class SdkSessionTest extends SdkTestBase {

    @Test
    public void loginFetchesKeysAndLogoutClearsThem() throws Exception {
        initSdk();
        loginAndAwaitKeys();
        assertTrue(sdk.isSignedIn());
        // DOOR is the unit address SdkTestBase gave alice a key for, so the first key carries it.
        assertEquals(DOOR, sdk.getKeys().get(0).getBluetoothAddress());
        String token = sdk.getCurrentSessionToken();

        // relogin with only app name and version keeps the session, so the token it returns equals
        // the one stored before.
        assertEquals(token, sdk.relogin(new LoginRequest("Test", "1.1")).getToken());
        assertTrue(sdk.isSignedIn());

        sdk.logout();
        assertFalse(sdk.isSignedIn());
        assertTrue(sdk.getKeys().isEmpty());
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        initSdk();
        TelsazoException e = assertThrows(TelsazoException.class,
                () -> sdk.login(new LoginRequest("alice", null, "wrong", null, "Test", "1.0")));
        // The TelsazoException wraps a RestException whose token carries the server's error code.
        assertEquals("login-invalid-credentials", ((RestException) e.getCause()).getToken());
        assertFalse(sdk.isSignedIn());
    }

    @Test
    public void preloginThenLoginWithTheCode() throws Exception {
        server.addUser("+4512345678", "pin", null);
        initSdk();
        PreloginResponse pre = sdk.prelogin(new PreloginRequest("+4512345678", null, "pin"));
        assertEquals("+4512345678", pre.getMobile());
        // getCode gives the code the server issued for that pretoken; the login below uses the
        // pretoken and this code instead of a password.
        String code = server.getCode(pre.getPretoken());
        assertNotNull(code);
        sdk.login(new LoginRequest(null, "Test", "1.0", pre.getPretoken(), code));
        await(keysUpdated);
        assertTrue(sdk.isSignedIn());
    }

}
