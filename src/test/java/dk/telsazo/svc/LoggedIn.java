/*
 * Base class for tests that need a logged-in user. Before each test it resets WorkManager, starts
 * a RestServer on its own base URL, creates a customer and user there, and logs in through
 * UserManager. waitFor polls a condition while both real time and the main looper's clock advance.
 */
package dk.telsazo.svc;

import static org.junit.Assert.assertTrue;

import dk.telsazo.manager.UserManager;
import dk.telsazo.stub.server.RestServer;
import dk.telsazo.ui.activity.login.LoginType;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import unnamed.ApiClient2;

/** Tests that start with the backend stand-in and a user logged in through UserManager. */
public abstract class LoggedIn {
    protected RestServer server;
    protected RestServer.Account account;

    @Before
    public void logIn() throws Exception {
        // Runs first, so that WorkManager is fresh before login work can enqueue anything.
        Work.start();
        server = new RestServer().start(0);
        ApiClient2.setBaseUrl(server.getBaseUrl());
        long customer = server.addCustomer("Acme", "B2B");
        account = server.addUser("anna", "secret", customer);
        UserManager.getInstance().loginWithCredentials(RuntimeEnvironment.getApplication(), "anna",
                String.valueOf(customer), "secret", LoginType.CORPORATE);
        // Login completes asynchronously, so the test polls instead of asserting at once.
        assertTrue(waitFor(() -> UserManager.getInstance().isLoggedIn()));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    interface Condition {
        boolean holds() throws Exception;
    }

    static boolean waitFor(Condition condition) throws Exception {
        return waitFor(5, condition);
    }

    /** Polls for up to the given seconds, with the clock moving and the main thread's tasks running. */
    static boolean waitFor(int seconds, Condition condition) throws Exception {
        // Polls seconds × 20 times, 50 ms apart; the default of 5 seconds gives 100 polls. Each
        // pause sleeps in real time for background threads and also runs the main looper's tasks
        // due in the next 50 ms.
        for (int i = 0; i < seconds * 20; i++) {
            if (condition.holds()) {
                return true;
            }
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        // One last check, so a condition that became true during the final pause still counts.
        return condition.holds();
    }
}
