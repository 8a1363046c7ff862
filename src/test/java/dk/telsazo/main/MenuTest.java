/*
 * Drives the menu screen through Robolectric against the RestServer from MainTestBase. Each test
 * opens the main screen and then the menu, taps views by id, and waits until the server's records,
 * the event bus or a simulated lock show the change. Static state is shared across tests (the API
 * token, the current user, LockInRange, the EventBus), so it is reset after each test: noLocks
 * empties LockInRange, and the base class stops the server and drops sticky events. openAddress
 * and openButtonSettings hold the navigation paths that several tests share, and both need the
 * customer to have exactly one address.
 */
package dk.telsazo.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import de.greenrobot.event.EventBus;
import dk.telsazo.R;
import dk.telsazo.action.PlaceholderAction;
import dk.telsazo.bt.LockInRange;
import dk.telsazo.ep.Key;
import dk.telsazo.event.registration.ScanEvent;
import dk.telsazo.library.exception.RestErrorException;
import dk.telsazo.library.bluetooth.BluetoothHelper;
import dk.telsazo.library.model.Address;
import dk.telsazo.library.model.Notifier;
import dk.telsazo.library.model.login.User;
import dk.telsazo.library.model.settings.Settings;
import dk.telsazo.manager.CustomerManager;
import dk.telsazo.stub.lock.SimulatedLock;
import dk.telsazo.stub.server.RestServer;
import dk.telsazo.ui.activity.dfu.ActivityDFU;
import dk.telsazo.ui.activity.login.ActivityLogin;
import dk.telsazo.ui.activity.login.LoginType;
import dk.telsazo.ui.activity.main.ActivityMain;
import dk.telsazo.ui.activity.menu.ActivityMenu;
import dk.telsazo.ui.activity.menu.CustomerDetailFragment;
import dk.telsazo.ui.activity.signup.ActivitySignup;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import unnamed.ApiClient2;
import unnamed.LogDatabase;
import unnamed.LogRecord;

/** The menu's jobs, each started from the menu that the main screen's title bar opens. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {LockInRange.LockSocket.class, LockInRange.LockGatt.class})
public class MenuTest extends MainTestBase {

    // Empties the simulated locks a test put in range, so the shadowed socket and GATT classes
    // find none in the next test.
    @After
    public void noLocks() {
        LockInRange.clear();
    }

    @Test
    public void logOutReturnsToLogin() throws Exception {
        ActivityMenu menu = openMenu(openMain());
        // Kept before logout, because logout clears ApiClient2's token; it is put back below to
        // show that the server itself no longer accepts it.
        String token = ApiClient2.getToken();
        click(menu, R.id.logout);
        waitFor(() -> User.getCurrent() == null);
        waitFor(() -> menu.isFinishing());
        Intent next = shadowOf(menu.getApplication()).getNextStartedActivity();
        assertEquals(ActivityLogin.class.getName(), next.getComponent().getClassName());
        assertNull(ApiClient2.getToken());
        // the server has ended the session: the old token is refused
        ApiClient2.setToken(token);
        // The server's side of the logout can finish after the local state is cleared, so this is
        // polled. Any RestErrorException counts as a refusal, and a call that succeeds returns
        // false so the loop keeps trying until waitFor gives up.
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
        // The confirm entry differs by one letter from the new password, so the press must show
        // the mismatch text and leave the server account at "secret".
        type(menu, R.id.confirmPasswordField, "bettor");
        click(menu, R.id.startButton);
        // The lookup starts from the window's decor view, not the activity content, so a message
        // view anywhere in the window is found.
        TextView message = menu.getWindow().getDecorView().findViewById(R.id.text);
        assertEquals(menu.getString(R.string.changepassword_error_mismatch), message.getText().toString());
        assertEquals("secret", anna.password);

        // Only the confirm field is corrected and the other two entries stay. The second press
        // therefore sends the change, and the wait holds until the server account has the new
        // password.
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
        // The address and its unit exist on the server before the main screen opens, so the list
        // the menu fetches has the single row that openAddress waits for.
        RestServer.Address door = server.addAddress(customer, "Front door", server.addUnit("7C092B000001"));
        ActivityMain main = openMain();
        ActivityMenu menu = openMenu(main);
        openAddress(menu);
        click(menu, R.id.openKey);
        type(menu, R.id.name, "Back door");
        click(menu, R.id.update);
        // The check reads the server's own record door, which changes only after the update
        // request arrives; a plain assertion could run too early.
        waitFor(() -> "Back door".equals(door.name));
    }

    @Test
    public void anAddressNotificationIsSwitchedOff() throws Exception {
        server.addAddress(customer, "Front door", server.addUnit("7C092B000001"));
        Notifier notification = new Notifier();
        notification.setEnabled(true);
        // Notification is switched on through the API before any screen exists, so its one row
        // must first show as checked; tapping it must then switch it off on the server.
        ApiClient2.updateNotification(app(), notification);
        ActivityMenu menu = openMenu(openMain());
        ListView addresses = openAddress(menu);
        click(menu, R.id.openRegularNotifications);
        // The notification list reuses the id listView, so the test waits until the view under
        // that id is no longer the address list before reading it.
        waitFor(() -> menu.findViewById(R.id.listView) != addresses);
        ListView rows = menu.findViewById(R.id.listView);
        waitFor(() -> rows.getAdapter().getCount() == 1 && rows.isItemChecked(0));
        rows.performItemClick(null, 0, 0);
        // The result is read back through the API, so the check covers the server's stored state
        // and not just the row's checked mark.
        waitFor(() -> !ApiClient2.getNotifications(app()).get(0).isEnabled());
    }

    @Test
    public void anOwnerOfTwoCustomersSignsUpFromTheCustomerPage() throws Exception {
        long company = server.addCustomer("Acme", "COMPANY");
        // A second customer with another admin account named anna gives the login two customers,
        // and the wait below holds until the menu has loaded both.
        server.addUser("anna", "secret", company).admin = true;
        ActivityMenu menu = openMenu(openMain());
        waitFor(() -> CustomerManager.getInstance(menu).getCustomers().size() == 2);
        shadowOf(menu.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        click(menu, R.id.admin);
        // The first next leads to a CustomerDetailFragment in fragmentContainer; the second,
        // pressed once that page is shown, must start ActivitySignup.
        click(menu, R.id.next);
        waitFor(() -> menu.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof CustomerDetailFragment);
        click(menu, R.id.next);
        Intent next = shadowOf(menu.getApplication()).getNextStartedActivity();
        assertEquals(ActivitySignup.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void anAddressWithNewFirmwareOpensItsUpdate() throws Exception {
        server.addAddress(customer, "Front door", server.addUnit("7C092B000001"));
        server.addFirmware("4.90", new byte[100], "BINARY");
        ActivityMenu menu = openMenu(openMain());
        openAddress(menu);
        click(menu, R.id.openDfu);
        Intent update = shadowOf(menu).getNextStartedActivity();
        assertEquals(ActivityDFU.class.getName(), update.getComponent().getClassName());
        assertEquals("7C092B000001", update.<Address>getParcelableExtra("EXTRA_ADDRESS").getUnit().getBluetoothAddress());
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
        // Besides opening signup, the owner entry must leave a sticky ScanEvent on the bus; the
        // base class removes sticky events afterwards so it does not reach later tests.
        assertNotNull(EventBus.getDefault().getStickyEvent(ScanEvent.class));
    }

    @Test
    public void aBluetoothAddressIsCheckedThenSaved() throws Exception {
        long company = server.addCustomer("Acme", "COMPANY");
        server.addUser("bob", "secret", company);
        // Logs in again as the corporate user bob, replacing the base setup's private admin
        // session, before any screen opens.
        logIn("bob", company, LoginType.CORPORATE);
        ActivityMenu menu = openMenu(openMain());
        click(menu, R.id.about);
        click(menu, R.id.device_row);
        int[] parts = {R.id.bt_part1, R.id.bt_part2, R.id.bt_part3, R.id.bt_part4, R.id.bt_part5, R.id.bt_part6};
        // The last part, 0G, has a non-hex character, so OK must show the invalid-address toast
        // and leave no manual address stored.
        String[] address = {"7C", "09", "2B", "00", "00", "0G"};
        for (int i = 0; i < parts.length; i++) {
            type(menu, parts[i], address[i]);
        }
        click(menu, R.id.ok);
        assertEquals(menu.getString(R.string.error_address_invalid), ShadowToast.getTextOfLatestToast());
        assertNull(BluetoothHelper.getManualAddress(app()));

        // Fixing only the sixth field makes the address valid; it is saved as the six parts joined
        // without separators, 7C092B000005.
        type(menu, R.id.bt_part6, "05");
        click(menu, R.id.ok);
        assertEquals("7C092B000005", BluetoothHelper.getManualAddress(app()));
        // the log entry the save posts, stored for the log sender
        waitFor(() -> {
            // Checks up to 50 of the current user's stored log records on each poll, because the
            // entry is written in the background after the save.
            for (LogRecord log : LogDatabase.getInstance(app()).getLogs(User.getCurrent().getUserId(), 50)) {
                if (log.getLogText().contains("Bluetooth address changed: 7C092B000005")) {
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    public void aButtonSettingIsWrittenToTheLockAndReadBack() throws Exception {
        RestServer.Unit unit = server.addUnit("7C092B000001");
        server.addAddress(customer, "Front door", unit);
        // The simulated lock uses the key material and versions the server holds for the same
        // unit; LockInRange.put makes it reachable through the shadowed socket and GATT classes.
        SimulatedLock lock = new SimulatedLock(new Key(unit.bluetoothAddress, unit.softwareVersion, unit.hardwareVersion,
                unit.authenticationKey, unit.keyDeriveKey));
        LockInRange.put(lock);
        ActivityMain main = openMain();
        ActivityMenu page = openButtonSettings(main);
        // the lock's factory setting, read through the relay
        assertEquals(View.VISIBLE, page.findViewById(R.id.disabledIcon).getVisibility());
        click(page, R.id.enabledButton);
        click(page, R.id.nextBt);
        // Waits on the lock's own setting store at index 38 until its first byte is 1, then until
        // the page no longer has the enabled button.
        waitFor(() -> lock.getSettings(38)[0] == 1);
        waitFor(() -> page.findViewById(R.id.enabledButton) == null);

        // A fresh pass through the menu reads the settings from the lock again, so a visible
        // enabled icon shows the write stayed on the lock, not just in the first page's state.
        ActivityMenu again = openButtonSettings(main);
        assertEquals(View.VISIBLE, again.findViewById(R.id.enabledIcon).getVisibility());
        assertTrue(again.findViewById(R.id.disabledIcon).getVisibility() != View.VISIBLE);
    }

    @Test
    public void aButtonSettingTheServerCannotWriteIsNotReportedSaved() throws Exception {
        RestServer.Unit unit = server.addUnit("7C092B000001");
        server.addAddress(customer, "Front door", unit);
        LockInRange.put(new SimulatedLock(new Key(unit.bluetoothAddress, unit.softwareVersion, unit.hardwareVersion,
                unit.authenticationKey, unit.keyDeriveKey)));
        ActivityMenu page = openButtonSettings(openMain());
        click(page, R.id.enabledButton);
        Outcome outcome = new Outcome();
        EventBus.getDefault().register(outcome);
        // The server stops after the enabled choice but before next, so the write fails at the
        // server step. Outcome is registered just before, so it sees only this write's events.
        server.stop();
        click(page, R.id.nextBt);
        // the write task ends with a PlaceholderAction, after whatever it reported
        waitFor(() -> !outcome.events.isEmpty() && outcome.events.get(outcome.events.size() - 1) instanceof PlaceholderAction);
        EventBus.getDefault().unregister(outcome);
        assertTrue(outcome.events.get(0) instanceof IOException);
        assertFalse("settings reported saved", outcome.events.stream().anyMatch(event -> event instanceof Settings));
    }

    /** What a settings write reports on the bus: its failure, the saved settings, and its end. */
    public static class Outcome {
        /**
         * A CopyOnWriteArrayList, because the bus can deliver on background threads while the test
         * thread polls and streams the list.
         */
        final List<Object> events = new CopyOnWriteArrayList<>();

        public void onEvent(IOException failure) {
            events.add(failure);
        }

        public void onEvent(Settings saved) {
            events.add(saved);
        }

        public void onEvent(PlaceholderAction end) {
            // A PlaceholderAction with nothing recorded before it is ignored, so one posted by
            // earlier work cannot end the wait before the failing write reports.
            if (!events.isEmpty()) {
                events.add(end);
            }
        }
    }

    /** Menu → addresses → the address → lock settings → read from the lock → button settings. */
    private ActivityMenu openButtonSettings(ActivityMain main) throws Exception {
        ActivityMenu page = openMenu(main);
        openAddress(page);
        click(page, R.id.openBluetooth);
        click(page, R.id.register);
        waitFor(() -> page.findViewById(R.id.map) != null);
        click(page, R.id.map);
        return page;
    }

    /** Menu → addresses → the only address; returns the address list. */
    private static ListView openAddress(ActivityMenu menu) throws Exception {
        click(menu, R.id.manage_addresses);
        ListView list = menu.findViewById(R.id.listView);
        // The adapter arrives with the server's addresses; the row is clicked only once it exists
        // and holds exactly one row.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        list.performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();
        return list;
    }
}
