package dk.telsazo.svc;

import static org.junit.Assert.assertTrue;

import androidx.work.impl.WorkManagerInitializer;

import dk.telsazo.manager.UserManager;
import dk.telsazo.stub.server.RestServer;
import dk.telsazo.ui.activity.login.LoginType;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import unnamed.ApiClient2;

/** Tests that start with the backend stand-in and a user logged in through UserManager. */
public abstract class LoggedIn {
    protected RestServer server;
    protected RestServer.Account account;

    @Before
    public void logIn() throws Exception {
        Robolectric.setupContentProvider(WorkManagerInitializer.class, "dk.telsazo.workmanager-init");
        server = new RestServer().start(0);
        ApiClient2.setBaseUrl(server.getBaseUrl());
        long customer = server.addCustomer("Acme", "B2B");
        account = server.addUser("anna", "secret", customer);
        UserManager.getInstance().loginWithCredentials(RuntimeEnvironment.getApplication(), "anna", "secret",
                String.valueOf(customer), LoginType.CORPORATE);
        assertTrue(waitFor(() -> UserManager.getInstance().isLoggedIn()));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    interface Condition {
        boolean holds() throws Exception;
    }

    /** Polls for up to five seconds. */
    static boolean waitFor(Condition condition) throws Exception {
        for (int i = 0; i < 100; i++) {
            if (condition.holds()) {
                return true;
            }
            Thread.sleep(50);
        }
        return condition.holds();
    }
}
