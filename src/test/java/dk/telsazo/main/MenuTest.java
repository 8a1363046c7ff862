package dk.telsazo.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import de.greenrobot.event.EventBus;
import dk.telsazo.R;
import dk.telsazo.event.registration.ScanEvent;
import dk.telsazo.library.exception.RestErrorException;
import dk.telsazo.library.model.login.User;
import dk.telsazo.ui.activity.login.ActivityLogin;
import dk.telsazo.ui.activity.main.ActivityMain;
import dk.telsazo.ui.activity.menu.ActivityMenu;
import dk.telsazo.ui.activity.signup.ActivitySignup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import unnamed.ApiClient2;

/** The menu's jobs, each started from the menu that the main screen's title bar opens. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest extends MainTestBase {

    @Test
    public void logOutReturnsToLogin() throws Exception {
        ActivityMenu menu = openMenu(openMain());
        String token = ApiClient2.getToken();
        click(menu, R.id.logout);
        waitFor(() -> User.getCurrent() == null);
        waitFor(() -> menu.isFinishing());
        Intent next = shadowOf(menu.getApplication()).getNextStartedActivity();
        assertEquals(ActivityLogin.class.getName(), next.getComponent().getClassName());
        assertNull(ApiClient2.getToken());
        // the server has ended the session: the old token is refused
        ApiClient2.setToken(token);
        waitFor(() -> {
            try {
                ApiClient2.getAddresses(app());
                return false;
            } catch (RestErrorException e) {
                return true;
            }
        });
    }

    @Test
    public void changePasswordChecksTheRepeatedPassword() throws Exception {
        ActivityMenu menu = openMenu(openMain());
        click(menu, R.id.my_profile);
        click(menu, R.id.change_password_button);
        type(menu, R.id.oldPasswordField, "secret");
        type(menu, R.id.newPasswordField, "better");
        type(menu, R.id.confirmPasswordField, "bettor");
        click(menu, R.id.startButton);
        TextView message = menu.getWindow().getDecorView().findViewById(R.id.text);
        assertEquals(menu.getString(R.string.changepassword_error_mismatch), message.getText().toString());
        assertEquals("secret", anna.password);

        type(menu, R.id.confirmPasswordField, "better");
        click(menu, R.id.startButton);
        waitFor(() -> "better".equals(anna.password));
    }

    @Test
    public void deviceInfoShowsTheVersion() throws Exception {
        ActivityMenu menu = openMenu(openMain());
        click(menu, R.id.about);
        assertEquals("4.3.16", ((TextView) menu.findViewById(R.id.version)).getText().toString());
        assertEquals("Android " + android.os.Build.VERSION.RELEASE, ((TextView) menu.findViewById(R.id.os)).getText().toString());
    }

    @Test
    public void renameAnAddress() throws Exception {
        dk.telsazo.stub.server.RestServer.Address door = server.addAddress(customer, "Front door", server.addUnit("7C092B000001"));
        ActivityMain main = openMain();
        ActivityMenu menu = openMenu(main);
        click(menu, R.id.manage_addresses);
        android.widget.ListView list = menu.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter().getCount() == 1);
        list.performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();
        click(menu, R.id.openKey);
        type(menu, R.id.name, "Back door");
        click(menu, R.id.update);
        waitFor(() -> "Back door".equals(door.name));
    }

    @Test
    public void editProfileSavesTheNames() throws Exception {
        ActivityMenu menu = openMenu(openMain());
        click(menu, R.id.my_profile);
        type(menu, R.id.first_name, "Anne");
        type(menu, R.id.last_name, "Berg");
        click(menu, R.id.update);
        waitFor(() -> "Anne".equals(anna.firstName) && "Berg".equals(anna.lastName));
    }

    @Test
    public void ownerEntryStartsSignupWithAScan() throws Exception {
        ActivityMenu menu = openMenu(openMain());
        shadowOf(menu.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        click(menu, R.id.admin);
        Intent next = shadowOf(menu.getApplication()).getNextStartedActivity();
        assertEquals(ActivitySignup.class.getName(), next.getComponent().getClassName());
        assertNotNull(EventBus.getDefault().getStickyEvent(ScanEvent.class));
    }
}
