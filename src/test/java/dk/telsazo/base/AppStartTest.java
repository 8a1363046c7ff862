/*
 * Checks app start and the base screen under Robolectric. App.onCreate leaves data version 1, a
 * "lang" preference and ErrorManager registered on the EventBus. A resumed BaseActivity subclass
 * becomes the session and shows posted errors in a message view until tapped. A wait dialog
 * follows ToggleEvent and action events.
 */
package dk.telsazo.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import de.greenrobot.event.EventBus;
import dk.telsazo.App;
import dk.telsazo.R;
import dk.telsazo.action.PlaceholderAction;
import dk.telsazo.event.generic.BasicEvent;
import dk.telsazo.event.generic.ToggleEvent;
import dk.telsazo.library.exception.NetworkException;
import dk.telsazo.manager.ErrorManager;
import dk.telsazo.ui.activity.AlertDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import unnamed.BaseActivity;

/** The app as the manifest starts it: App.onCreate, then the session screen showing errors. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /** A screen that shows errors, as the app's screens are. */
    public static class Screen extends BaseActivity implements BaseActivity.ErrorHandler {
        /**
         * Counts the BasicEvents delivered to the screen, and the test expects exactly one after
         * the message is tapped.
         */
        int dismissed;

        @Override
        public int getContainerId() {
            return 0;
        }

        /**
         * Main-thread delivery queues the call, so it runs only when the test idles the looper.
         */
        public void onEventMainThread(BasicEvent event) {
            dismissed++;
        }
    }

    @Test
    public void appStartsAndMigratesData() {
        App app = App.getInstance();
        assertNotNull(app);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        assertEquals(1, prefs.getInt("KEY_DATA_VERSION", 0));
        assertTrue(prefs.contains("lang"));
        assertTrue(EventBus.getDefault().isRegistered(ErrorManager.getInstance()));
    }

    @Test
    public void postedErrorShowsOnResumedScreenUntilTapped() {
        ActivityController<Screen> controller = Robolectric.buildActivity(Screen.class).setup();
        Screen screen = controller.get();
        // The session is the resumed screen; after pause it is null again.
        assertSame(screen, App.getInstance().getSession());

        EventBus.getDefault().post(new NetworkException(NetworkException.ErrorType.NoInternet));
        // The error is shown only after the looper runs the queued delivery.
        ShadowLooper.idleMainLooper();
        TextView text = screen.getWindow().getDecorView().findViewById(R.id.text);
        assertEquals(screen.getString(R.string.error_no_internet), text.getText().toString());

        ((View) text.getParent()).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(screen.getWindow().getDecorView().findViewById(R.id.text));
        assertEquals(1, screen.dismissed);

        controller.pause();
        assertNull(App.getInstance().getSession());
        controller.destroy();
    }

    @Test
    public void taskProgressShowsAndHidesWaitDialog() {
        ActivityController<Screen> controller = Robolectric.buildActivity(Screen.class).setup();
        Screen screen = controller.get();
        // With the toggle and the action posted before one idle, no dialog remains when the looper
        // settles.
        EventBus.getDefault().post(new ToggleEvent(true));
        EventBus.getDefault().post(new PlaceholderAction());
        ShadowLooper.idleMainLooper();
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("DIALOG"));

        // A toggle alone leaves an AlertDialogFragment under tag "DIALOG", and the next action
        // removes it.
        EventBus.getDefault().post(new ToggleEvent(true));
        ShadowLooper.idleMainLooper();
        assertTrue(screen.getSupportFragmentManager().findFragmentByTag("DIALOG") instanceof AlertDialogFragment);
        EventBus.getDefault().post(new PlaceholderAction());
        ShadowLooper.idleMainLooper();
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("DIALOG"));
        // Pausing clears the session as in the earlier test, and destroy releases the screen.
        controller.pause().destroy();
    }
}
