package dk.telsazo.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.app.Application;
import android.content.Context;

import dk.telsazo.library.exception.RestError;
import dk.telsazo.library.exception.RestErrorException;
import dk.telsazo.library.rest.response.LoginResponse2;
import dk.telsazo.library.rest.response.PretokenResponse;
import dk.telsazo.stub.server.RestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.ApiClient2;

/** ApiClient2 against the backend stand-in: sign-in paths and the token rule. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiClientTest {
    private RestServer server;
    private Context context;

    @Before
    public void start() throws Exception {
        server = new RestServer().start(0);
        ApiClient2.setBaseUrl(server.getBaseUrl());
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
    public void loginWithCustomerNumberAndPassword() throws Exception {
        long customer = server.addCustomer("Acme", "B2B");
        server.addUser("anna", "secret", customer);
        LoginResponse2 r = ApiClient2.login(context, String.valueOf(customer), "anna", "secret", "push");
        assertEquals("anna", r.getUser().getLogin());
        assertEquals(customer, r.getSecurityConfig().getCustomer().getCustomerId().longValue());

        RestErrorException e = assertThrows(RestErrorException.class,
                () -> ApiClient2.login(context, String.valueOf(customer), "anna", "wrong", "push"));
        assertEquals(RestError.ErrorCode.LOGIN_INVALID_CREDENTIALS, code(e));
    }

    @Test
    public void twoStepLoginWithCodeAndAttemptsLeft() throws Exception {
        server.addUser("+4511223344", "secret", null).twoStep = true;
        RestErrorException e = assertThrows(RestErrorException.class,
                () -> ApiClient2.login(context, "0", "+4511223344", "secret", null));
        assertEquals(RestError.ErrorCode.TWO_STEP_AUTH_REQUIRED, code(e));

        PretokenResponse pre = ApiClient2.prelogin(context, "+4511223344", "0", "secret");
        assertEquals("+4511223344", pre.getMobile());
        e = assertThrows(RestErrorException.class, () -> ApiClient2.login(context, pre.getPretoken(), "x", null));
        assertEquals(RestError.ErrorCode.INVALID_CODE, code(e));
        assertEquals(2.0, (Double) e.getRestError().getParameters().get(0), 0);

        LoginResponse2 r = ApiClient2.login(context, pre.getPretoken(), server.lastCodeSentTo("+4511223344"), null);
        assertNotNull(r.getToken());
    }

    @Test
    public void reloginWithStoredToken() throws Exception {
        RestServer.Account anna = server.addUser("anna", "secret", null);
        LoginResponse2 r = ApiClient2.relogin(context, server.issueToken(anna.id));
        assertEquals(anna.id, r.getUser().getUserId().longValue());
    }

    @Test
    public void tokenRequiredCallRefusedWithoutToken() throws Exception {
        ApiClient2.setToken("expired");
        RestErrorException e = assertThrows(RestErrorException.class, () -> ApiClient2.getAddresses(context));
        assertEquals(RestError.ErrorCode.SESSION_EXPIRED, code(e));
        assertNull(ApiClient2.getToken());

        e = assertThrows(RestErrorException.class, () -> ApiClient2.getAddresses(context));
        assertEquals(RestError.ErrorCode.NONE, code(e));
    }
}
