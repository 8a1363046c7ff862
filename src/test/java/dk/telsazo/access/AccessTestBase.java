package dk.telsazo.access;

import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import dk.telsazo.manager.BackgroundExecutor;
import dk.telsazo.manager.UserManager;
import dk.telsazo.stub.server.RestServer;
import dk.telsazo.ui.activity.login.LoginType;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import unnamed.ApiClient2;

/** The backend stand-in with a customer, one lock address and a user logged in as the app does it. */
public abstract class AccessTestBase {
    protected RestServer server;
    protected RestServer.Account account;
    protected long customer;

    @Before
    public void logIn() throws Exception {
        server = new RestServer().start(0);
        ApiClient2.setBaseUrl(server.getBaseUrl());
        customer = server.addCustomer("Acme", "B2B");
        account = server.addUser("anna", "secret", customer);
        account.admin = true;
        ApiClient2.setToken(null); // a session of an earlier test is no login here
        UserManager.getInstance().loginWithCredentials(RuntimeEnvironment.getApplication(), "anna",
                String.valueOf(customer), "secret", LoginType.CORPORATE);
        assertTrue(waitFor(() -> ApiClient2.getToken() != null && UserManager.getInstance().isLoggedIn()));
    }

    /** Logs in as another user of the customer. */
    void logInAs(RestServer.Account other) throws Exception {
        other.password = "pw";
        UserManager.getInstance().loginWithCredentials(RuntimeEnvironment.getApplication(), other.login,
                String.valueOf(customer), "pw", LoginType.CORPORATE);
        assertTrue(waitFor(() -> other.id == dk.telsazo.library.model.login.User.getCurrent().getUserId()));
    }

    @After
    public void stopServer() throws Exception {
        // requests still running would reach the next test's server with this test's session
        Field field = BackgroundExecutor.class.getDeclaredField("executor");
        field.setAccessible(true);
        ThreadPoolExecutor pool = (ThreadPoolExecutor) field.get(BackgroundExecutor.getInstance());
        waitFor(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
        server.stop();
    }

    /** A weekly key, every day all day, so it is valid whenever the test runs. */
    static JsonObject weekdays() {
        JsonObject date = new JsonObject();
        date.addProperty("weekdays", "XXXXXXX");
        date.addProperty("fromTime", 0);
        date.addProperty("toTime", 1439);
        date.addProperty("timezone", "UTC");
        return date;
    }

    interface Condition {
        boolean holds() throws Exception;
    }

    /** Runs the main looper, its clock going with the wait, for up to five seconds of background work. */
    static boolean waitFor(Condition condition) throws Exception {
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            if (condition.holds()) {
                return true;
            }
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
        return condition.holds();
    }
}
