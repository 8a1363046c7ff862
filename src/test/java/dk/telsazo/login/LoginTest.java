/*
 * Runs the app's login screens under Robolectric against a RestServer whose base URL ApiClient2
 * uses. setUp creates customer Acme with user anna and grants phone and location permissions. open
 * builds each activity, records its controller so tearDown can destroy it, and idles the main
 * looper. Background answers are awaited by polling the looper. started reads the next intent an
 * activity launched, so the test can open that screen itself, since Robolectric does not start it.
 * tearDown removes the token from preferences and from ApiClient2, so no login carries into the
 * next test.
 */
package dk.telsazo.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import de.greenrobot.event.EventBus;
import dk.telsazo.R;
import dk.telsazo.Start;
import dk.telsazo.library.bluetooth.DeviceRecord;
import dk.telsazo.stub.server.RestServer;
import dk.telsazo.ui.activity.dfu.ActivityDeviceList;
import dk.telsazo.ui.activity.login.ActivityLogin;
import dk.telsazo.ui.activity.login.ActivityTwoStepAuth;
import dk.telsazo.ui.activity.login.ExternalAuthWebViewActivity;
import dk.telsazo.ui.activity.main.ActivityMain;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import unnamed.ApiClient2;
import unnamed.BluetoothDeviceWrapper;
import unnamed.PreferenceStore;

/** The login jobs through the app's own screens, against the REST stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Controllers of every screen opened in a test, destroyed in tearDown in the order they were
     * opened.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();
    private Application app;
    private RestServer server;
    /**
     * Customer id; the login form takes it as text in its email field.
     */
    private long customer;
    private RestServer.Account anna;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new RestServer().start(0);
        // setBaseUrl is a static call, so each test points ApiClient2 at its own server's port.
        ApiClient2.setBaseUrl(server.getBaseUrl());
        customer = server.addCustomer("Acme", "B2B");
        anna = server.addUser("anna", "secret", customer);
        // Without these permissions the login screen shows a rationale dialog instead of the form,
        // which rationaleShowsWithoutPermissions checks by denying one.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void tearDown() {
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        // Clears the token a login stores. A stored token makes the login screen sign in on its
        // own, as storedTokenLogsInAgain shows.
        PreferenceStore.getInstance(app).remove("token");
        ApiClient2.setToken(null);
        server.stop();
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup takes the activity through create, start, resume and visible. Idling the looper
        // afterwards lets the work it posted run.
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        ShadowLooper.idleMainLooper();
        return screen.get();
    }

    private ActivityLogin login(String user, String customerNumber, String password) {
        // The form's company field takes the user name and its email field the customer number;
        // clicking enter then starts the login.
        ActivityLogin login = open(ActivityLogin.class, null);
        ((TextView) login.findViewById(R.id.company)).setText(user);
        ((TextView) login.findViewById(R.id.email)).setText(customerNumber);
        ((TextView) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.enter).performClick();
        return login;
    }

    /** Runs the main looper until the background work has answered. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls for up to 30 seconds, idling the main looper every 20 ms so results posted back
        // from background threads are delivered. The final assert fails the test if time runs out.
        for (long end = System.currentTimeMillis() + 30000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    private static Intent started(Activity from, Class<?> type) throws InterruptedException {
        Intent[] next = new Intent[1];
        // Each peek stores the intent in next[0], and waiting goes on until the next started
        // activity is of the wanted class.
        await(() -> (next[0] = shadowOf(from).peekNextStartedActivity()) != null
                && type.getName().equals(next[0].getComponent().getClassName()));
        // The intent is returned so the caller can build the target screen with open.
        return next[0];
    }

    @Test
    public void rationaleShowsWithoutPermissions() {
        // Denying READ_PHONE_STATE, which setUp granted, makes the screen show its permission
        // rationale dialog.
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        ActivityLogin login = open(ActivityLogin.class, null);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(login.getString(R.string.permission_rationale), dialog.getContentView().getText().toString());
        // No form is inflated while the rationale is shown.
        assertNull(login.findViewById(R.id.company));
    }

    @Test
    public void splashThenLoginForm() {
        ActivityLogin login = open(ActivityLogin.class, null);
        assertEquals(View.VISIBLE, login.findViewById(R.id.splash).getVisibility());
        // Advancing the looper 3 seconds lets the splash end and the form replace it.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertNull(login.findViewById(R.id.splash));
        for (int id : new int[]{R.id.company, R.id.email, R.id.password, R.id.enter, R.id.register}) {
            assertTrue(login.findViewById(id).isShown());
        }
        // With nothing typed, the enter button is disabled.
        assertTrue(!login.findViewById(R.id.enter).isEnabled());
    }

    @Test
    public void credentialsOpenTheDeviceList() throws Exception {
        ActivityLogin login = login("anna", String.valueOf(customer), "secret");
        // The login screen starts the device list, and open then builds that screen from the
        // started intent.
        ActivityDeviceList devices = open(ActivityDeviceList.class, started(login, ActivityDeviceList.class));
        // A successful login stores the user name under userCORPORATE.
        assertEquals("anna", PreferenceStore.getInstance(app).getString("userCORPORATE"));

        // Posting a BluetoothDeviceWrapper on the default EventBus plays the part of a scan
        // result; after the looper idles, the list shows that one device.
        EventBus.getDefault().post(new BluetoothDeviceWrapper(
                new DeviceRecord(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("AA:BB:CC:DD:EE:01"), -60, new byte[0])));
        ShadowLooper.idleMainLooper();
        ListView list = devices.findViewById(R.id.listView);
        assertEquals(1, list.getCount());
    }

    @Test
    public void wrongPasswordShowsTheServerMessage() throws Exception {
        ActivityLogin login = login("anna", String.valueOf(customer), "wrong");
        // The server's error message appears in a view with id text in the window's decor, so the
        // test waits for that view there.
        await(() -> login.getWindow().getDecorView().findViewById(R.id.text) != null);
        TextView message = login.getWindow().getDecorView().findViewById(R.id.text);
        assertEquals("Wrong user name or password", message.getText().toString());
    }

    @Test
    public void storedTokenLogsInAgain() throws Exception {
        // A token issued directly by the server is put where a login stores it. Opening the login
        // screen must then go straight to the device list with nothing typed.
        PreferenceStore.getInstance(app).put("token", server.issueToken(anna.id));
        started(open(ActivityLogin.class, null), ActivityDeviceList.class);
    }

    @Test
    public void twoStepCodeOpensTheMainScreen() throws Exception {
        // With twoStep set, the server sends a code to this mobile, and the login leads to
        // ActivityTwoStepAuth, which shows the number.
        anna.twoStep = true;
        anna.mobile = "+4512345678";
        ActivityLogin login = login("anna", String.valueOf(customer), "secret");
        ActivityTwoStepAuth twoStep = open(ActivityTwoStepAuth.class, started(login, ActivityTwoStepAuth.class));
        assertEquals("+4512345678", ((TextView) twoStep.findViewById(R.id.mobile)).getText().toString());

        ((TextView) twoStep.findViewById(R.id.code)).setText(server.lastCodeSentTo("+4512345678"));
        // The code typed in is the last one the server sent to the mobile, and submitting it leads
        // to ActivityMain.
        twoStep.findViewById(R.id.btn_submit).performClick();
        started(twoStep, ActivityMain.class);
    }

    @Test
    public void lastWrongCodeShowsNoAttemptsLeft() throws Exception {
        anna.twoStep = true;
        anna.mobile = "+4512345678";
        ActivityLogin login = login("anna", String.valueOf(customer), "secret");
        ActivityTwoStepAuth twoStep = open(ActivityTwoStepAuth.class, started(login, ActivityTwoStepAuth.class));
        TextView[] message = new TextView[1];
        // Three wrong codes in a row. Each error message is dismissed by clicking its parent view,
        // and the looper is advanced 1 second before the next try.
        for (int attempt = 0; attempt < 3; attempt++) {
            ((TextView) twoStep.findViewById(R.id.code)).setText("wrong");
            twoStep.findViewById(R.id.btn_submit).performClick();
            await(() -> (message[0] = twoStep.getWindow().getDecorView().findViewById(R.id.text)) != null);
            ((View) message[0].getParent()).performClick();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        // After the third wrong code the message reads no attempts left, and the two-step screen
        // finishes.
        assertEquals(twoStep.getString(R.string.error_no_attempts_left), message[0].getText().toString());
        assertTrue(twoStep.isFinishing());
    }

    @Test
    public void externalProviderSignInLogsIn() throws Exception {
        // Provider acme-sso belongs to anna's customer, and the external login anna.sso is linked
        // to her account.
        server.addAuthProvider("acme-sso", "Acme SSO", customer);
        server.addExternalLogin("acme-sso", "anna.sso", "sso-secret", anna.id);
        ActivityLogin login = open(ActivityLogin.class, null);
        // Start.findProviders lists the providers for the customer number; the one entry is
        // acme-sso.
        ListView list = Start.findProviders(login, String.valueOf(customer));
        assertEquals(1, list.getCount());
        list.performItemClick(list.getChildAt(0), 0, 0);
        // The login screen is paused while the web view activity is in front and resumed after it
        // finishes, as the activity lifecycle would do.
        screens.get(0).pause();
        ExternalAuthWebViewActivity web = open(ExternalAuthWebViewActivity.class, started(login, ExternalAuthWebViewActivity.class));
        // Start.signIn returns the URL the web view was sent to after signing in, which is the
        // external_auth redirect carrying an access token.
        assertTrue(Start.signIn(web.findViewById(R.id.auth_web_view), "anna.sso", "sso-secret")
                .startsWith("https://auth.example/external_auth?access_token="));
        assertTrue(web.isFinishing());
        screens.get(0).resume();
        started(login, ActivityDeviceList.class);
        // The provider used is remembered under LAST_AUTH_PROVIDER.
        assertEquals("acme-sso", PreferenceStore.getInstance(app).getString("LAST_AUTH_PROVIDER"));
    }
}
