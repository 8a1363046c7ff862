package dk.telsazo.acct;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.work.impl.WorkManagerInitializer;

import de.greenrobot.event.EventBus;
import dk.telsazo.R;
import dk.telsazo.event.registration.ScanEvent;
import dk.telsazo.library.model.login.User;
import dk.telsazo.manager.UserManager;
import dk.telsazo.service.TelsazoService;
import dk.telsazo.stub.server.RestServer;
import dk.telsazo.ui.activity.login.LoginType;
import dk.telsazo.ui.activity.signup.ActivitySignup;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import unnamed.ApiClient2;

/** The backend stand-in on a loopback port, and waiting for the app's background tasks. */
public abstract class AcctTestBase {
    protected RestServer server;

    @Before
    public void startServer() throws Exception {
        server = new RestServer().start(0);
        ApiClient2.setBaseUrl(server.getBaseUrl());
        ApiClient2.setToken(null);
    }

    @After
    public void stopServer() {
        EventBus.getDefault().removeAllStickyEvents();
        server.stop();
    }

    /** Runs the main looper until the condition holds (the tasks answer on other threads). */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper();
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    /** Logs in the owner of a new private customer, as the login screen does. */
    protected void logInOwner() throws InterruptedException {
        long customer = server.addCustomer("Hansen", "PRIVATE");
        server.addUser("owner", "pw", customer);
        UserManager.getInstance().loginWithCredentials(RuntimeEnvironment.getApplication(), "owner",
                String.valueOf(customer), "pw", LoginType.PRIVATE);
        waitFor(() -> User.getCurrent() != null && ApiClient2.getToken() != null);
    }

    /** The menu's "Register a lock" with the service running: skips the label and starts the search. */
    protected static ActivitySignup searchForALockToRegister() throws InterruptedException {
        EventBus.getDefault().postSticky(new ScanEvent());
        ActivitySignup screen = Robolectric.buildActivity(ActivitySignup.class).setup().get();
        Robolectric.setupContentProvider(WorkManagerInitializer.class, "dk.telsazo.workmanager-init");
        Robolectric.buildService(TelsazoService.class, shadowOf(screen).getNextStartedService()).create().startCommand(0, 1);
        click(screen, R.id.registration_activity_fragment_setup_unit_keyword_skip);
        waitFor(() -> screen.findViewById(R.id.next) != null);
        click(screen, R.id.next);
        waitFor(() -> screen.findViewById(R.id.ksaction_unit_registration_next_search) != null);
        click(screen, R.id.ksaction_unit_registration_next_search);
        return screen;
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** The text of the message shown on top of the screen, or null. */
    protected static String message(Activity activity) {
        View v = activity.getWindow().getDecorView().findViewById(R.id.text);
        return v == null ? null : ((TextView) v).getText().toString();
    }
}
