package dk.telsazo.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.WorkManagerInitializer;

import de.greenrobot.event.EventBus;
import dk.telsazo.R;
import dk.telsazo.library.model.login.User;
import dk.telsazo.manager.ServerLogger;
import dk.telsazo.manager.UserManager;
import dk.telsazo.service.TelsazoService;
import dk.telsazo.stub.server.RestServer;
import dk.telsazo.ui.activity.login.LoginType;
import dk.telsazo.ui.activity.main.ActivityMain;
import dk.telsazo.ui.activity.menu.ActivityMenu;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ComponentController;
import org.robolectric.shadows.ShadowLooper;

import unnamed.ApiClient2;

/** A private admin logged in against the backend stand-in, and the app's main and menu screens. */
public abstract class MainTestBase {
    /** Started screens and service, destroyed after the test so they leave the bus. */
    private final List<ComponentController<?, ?>> started = new ArrayList<>();
    RestServer server;
    RestServer.Account anna;
    long customer;

    @Before
    public void logIn() throws Exception {
        // WorkManager as the manifest's provider starts it in a new process
        for (String name : new String[] {"sDefaultInstance", "sDelegatedInstance"}) {
            Field field = WorkManagerImpl.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        Robolectric.setupContentProvider(WorkManagerInitializer.class, "dk.telsazo.workmanager-init");
        server = new RestServer().start(0);
        ApiClient2.setBaseUrl(server.getBaseUrl());
        // the dial without the door-name picker; the advertising limit sets the scan time
        server.mobileConfig.addProperty("showDoorNames", false);
        server.mobileConfig.addProperty("leAdvertisingPacketLimit", 3);
        customer = server.addCustomer("Anna", "PRIVATE");
        anna = server.addUser("anna", "secret", customer);
        anna.admin = true;
        logIn("anna", customer, LoginType.PRIVATE);
    }

    /** Logs in with the password "secret" and waits until the login has stored its session. */
    static void logIn(String login, long customer, LoginType type) throws Exception {
        // a user and token left by the test before would pass for this login's
        User.setCurrent(null);
        ApiClient2.setToken(null);
        UserManager.getInstance().loginWithCredentials(app(), login, String.valueOf(customer), "secret", type);
        waitFor(() -> User.getCurrent() != null && ApiClient2.getToken() != null);
    }

    @After
    public void stop() {
        for (int i = started.size() - 1; i >= 0; i--) {
            started.get(i).destroy();
        }
        // work queued with this test's session (a log upload) would end the next test's session
        WorkManager.getInstance(app()).cancelAllWork();
        ServerLogger.clearScheduled();
        server.stop();
        EventBus.getDefault().removeAllStickyEvents();
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds, while the app's background tasks work. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 400 && !condition.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        ShadowLooper.idleMainLooper();
        if (!condition.call()) {
            throw new AssertionError("condition not reached");
        }
    }

    /** The main screen as the two-step login opens it, with the service it starts. */
    ActivityMain openMain() throws Exception {
        ActivityController<ActivityMain> controller = Robolectric.buildActivity(ActivityMain.class).setup();
        ActivityMain main = controller.get();
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        started.add(Robolectric.buildService(TelsazoService.class, service).create().startCommand(0, 1));
        started.add(controller);
        waitFor(() -> main.findViewById(R.id.animation_view) != null);
        return main;
    }

    /** The menu, opened from the main screen's title bar. */
    ActivityMenu openMenu(ActivityMain main) throws Exception {
        main.findViewById(R.id.menuButton).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        ActivityController<ActivityMenu> controller = Robolectric.buildActivity(ActivityMenu.class, intent).setup();
        started.add(controller);
        ActivityMenu menu = controller.get();
        ShadowLooper.idleMainLooper();
        return menu;
    }

    static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
