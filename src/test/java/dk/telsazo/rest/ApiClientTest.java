/*
 * Runs ApiClient2 against a new RestServer for each test, with the static base URL and token set
 * in setup so no earlier session carries over. The one test shows how an expired token is handled
 * over two calls. The first call fails with SESSION_EXPIRED and the client drops the token. A
 * repeat of the same call then fails with the code NONE.
 */
package dk.telsazo.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.app.Application;
import android.content.Context;

import dk.telsazo.library.exception.RestError;
import dk.telsazo.library.exception.RestErrorException;
import dk.telsazo.stub.server.RestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.ApiClient2;

/** ApiClient2 against the backend stand-in: the token rule. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiClientTest {
    private RestServer server;
    private Context context;

    @Before
    public void start() throws Exception {
        server = new RestServer().start(0);
        ApiClient2.setBaseUrl(server.getBaseUrl());
        // A token left by another test class would otherwise reach this server, since ApiClient2
        // keeps it statically.
        ApiClient2.setToken(null);
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void stop() {
        server.stop();
    }

    private static RestError.ErrorCode code(RestErrorException e) {
        return e.getRestError().getErrorCode();
    }

    @Test
    public void tokenRequiredCallRefusedWithoutToken() throws Exception {
        ApiClient2.setToken("expired");
        RestErrorException e = assertThrows(RestErrorException.class, () -> ApiClient2.getAddresses(context));
        assertEquals(RestError.ErrorCode.SESSION_EXPIRED, code(e));
        // After the server answers SESSION_EXPIRED, the client holds no token any more.
        assertNull(ApiClient2.getToken());

        e = assertThrows(RestErrorException.class, () -> ApiClient2.getAddresses(context));
        // With the token gone, the same call still throws, but its error code is now NONE instead
        // of SESSION_EXPIRED.
        assertEquals(RestError.ErrorCode.NONE, code(e));
    }
}
