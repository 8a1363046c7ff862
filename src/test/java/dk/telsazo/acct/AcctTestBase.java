package dk.telsazo.acct;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import de.greenrobot.event.EventBus;
import dk.telsazo.R;
import dk.telsazo.stub.server.RestServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowLooper;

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
