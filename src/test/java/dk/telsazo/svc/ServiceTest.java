/*
 * Exercises TelsazoService after login. Each test starts the service, checks that it registers
 * itself as the singleton, then drives it with EventBus events, ServerLogger, or a worker run by
 * hand. It then polls the results: a logout that also ends the server session, units loaded after
 * a key refresh, the login screen after the token is rejected, and a scan ended by StopScanWorker.
 * The service is destroyed after each test that still has an instance.
 */
package dk.telsazo.svc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import de.greenrobot.event.EventBus;

import dk.telsazo.action.CancelAction;
import dk.telsazo.action.ToggleAction;
import dk.telsazo.library.exception.RestErrorException;
import dk.telsazo.library.model.login.User;
import dk.telsazo.manager.KeysManager;
import dk.telsazo.manager.ServerLogger;
import dk.telsazo.service.TelsazoService;
import dk.telsazo.stub.server.RestServer;
import dk.telsazo.worker.StopScanWorker;
import dk.telsazo.ui.activity.login.ActivityLogin;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import unnamed.ApiClient2;
import unnamed.FlagState;
import unnamed.PendingEvent;

/** The background service as ActivityDeviceList starts it after a login. */
@RunWith(RobolectricTestRunner.class)
public class ServiceTest extends LoggedIn {
    /**
     * Kept so that the teardown can destroy the same instance that the test started.
     */
    private ServiceController<TelsazoService> service;

    private TelsazoService start() {
        service = Robolectric.buildService(TelsazoService.class).create().startCommand(0, 1);
        assertSame(service.get(), TelsazoService.getInstance());
        return service.get();
    }

    @After
    public void stopService() {
        // Destroys the service only while an instance is still registered.
        if (TelsazoService.getInstance() != null) {
            service.destroy();
        }
    }

    @Test
    public void logoutEndsTheSessionOnTheServer() throws Exception {
        start();
        // The token is saved before logout, to check afterwards that the server no longer accepts
        // it.
        String token = ApiClient2.getToken();
        EventBus.getDefault().post(new ToggleAction());
        assertTrue(waitFor(() -> User.getCurrent() == null));
        // After logout, the sticky FlagState event is expected to be present and disabled.
        assertFalse(EventBus.getDefault().getStickyEvent(FlagState.class).isEnabled());
        // Retries for up to 5 seconds. A logout that still succeeds means the session is alive, so
        // the poll goes on; the RestErrorException shows that the server has ended the session.
        assertTrue(waitFor(() -> {
            try {
                ApiClient2.logout(RuntimeEnvironment.getApplication(), token);
                return false;
            } catch (RestErrorException e) {
                return true;
            }
        }));
    }

    @Test
    public void keyRefreshLoadsTheUnits() throws Exception {
        RestServer.Unit unit = server.addUnit("7C092B000001");
        RestServer.Address address = server.addAddress(account.customerId, "Front door", unit);
        server.addKey(account.id, address.id, null);
        start();
        // A CancelAction posted to the running service leads, per this test, to the keys being
        // loaded from the server.
        EventBus.getDefault().post(new CancelAction());
        assertTrue(waitFor(() -> KeysManager.getInstance().getUnits().size() == 1));
    }

    @Test
    public void anExpiredSessionGoesBackToTheLoginScreen() throws Exception {
        start();
        ServerLogger.getInstance().logEvent("7C092B000001", 1, "Door opened", "t1", null);
        // The token is replaced after a log is stored, so the upload that scheduleSendAfter(0)
        // starts right away is sent with a token the server should reject.
        ApiClient2.setToken("expired");
        ServerLogger.scheduleSendAfter(0);
        Application app = RuntimeEnvironment.getApplication();
        // The login screen is started from the application context, not from an activity, so that
        // is where the test looks.
        assertTrue(waitFor(() -> shadowOf(app).peekNextStartedActivity() != null));
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivityLogin.class.getName(), login.getComponent().getClassName());
        assertTrue(waitFor(() -> EventBus.getDefault().getStickyEvent(PendingEvent.class) != null));
        assertTrue(waitFor(() -> User.getCurrent() == null));
    }

    @Test
    public void stopScanWorkerEndsAScanAfterItsTime() throws Exception {
        TelsazoService running = start();
        // Marks a scan as active through the flag alone, without starting a real scan.
        running.getBluetoothManager().getScanFlag().active = true;
        // Worker parameters built by hand: run attempt 1, a fresh executor, and null for the
        // dependencies the worker is not expected to use. doWork is then called synchronously on
        // the test thread.
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.<String>emptyList(),
                new WorkerParameters.RuntimeExtras(), 1, Executors.newSingleThreadExecutor(), null, null, null, null);
        assertEquals(ListenableWorker.Result.success(),
                new StopScanWorker(RuntimeEnvironment.getApplication(), params).doWork());
        assertFalse(running.getBluetoothManager().isScanning());
    }
}
