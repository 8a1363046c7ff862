/*
 * Drives ActivityChangePassword and ActivityMyProfile under Robolectric against the RestServer
 * that AcctTestBase provides, along with its click and waitFor helpers. Before each test, anna is
 * added with password "old" and a mobile number, logged in through UserManager as a corporate
 * user, and the test waits until a current user exists. Results are checked on anna's server
 * Account fields and, where needed, by fresh logins through ApiClient2.
 */
package dk.telsazo.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.EditText;

import dk.telsazo.R;
import dk.telsazo.acct.AcctTestBase;
import dk.telsazo.library.exception.RestErrorException;
import dk.telsazo.library.model.login.User;
import dk.telsazo.manager.UserManager;
import dk.telsazo.stub.server.RestServer;
import dk.telsazo.ui.activity.login.ActivityChangePassword;
import dk.telsazo.ui.activity.login.LoginType;
import dk.telsazo.ui.activity.users.ActivityMyProfile;
import dk.telsazo.ui.components.FormField;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.ApiClient2;

/** Change password and My profile, each on its screen, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FormsTest extends AcctTestBase {
    /**
     * The server's record for anna; tests read its password, names and mobile to see what the
     * screens actually saved.
     */
    private RestServer.Account anna;
    private String customer;

    @Before
    public void logIn() throws Exception {
        anna = server.addUser("anna", "old", server.addCustomer("Acme", "B2B"));
        anna.mobile = "+4512345678";
        // The customer id as a string, used as the customer field when logging in.
        customer = String.valueOf(anna.customerId);
        UserManager.getInstance().loginWithCredentials(RuntimeEnvironment.getApplication(), "anna", customer, "old",
                LoginType.CORPORATE);
        // The login finishes asynchronously, so tests wait until User.getCurrent is set before
        // opening a screen.
        waitFor(() -> User.getCurrent() != null);
    }

    private static void fill(Activity screen, int id, String text) {
        ((FormField) screen.findViewById(id)).setValue(text);
    }

    private static EditText input(Activity screen, int id) {
        // The error text is set on the EditText inside the FormField, found by editText_editText
        // within the field's view.
        return (EditText) screen.findViewById(id).findViewById(R.id.editText_editText);
    }

    @Test
    public void mismatchIsShownThenMatchingPasswordIsChanged() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityChangePassword screen = Robolectric.buildActivity(ActivityChangePassword.class).setup().get();
        fill(screen, R.id.current_password, "old");
        fill(screen, R.id.new_password, "new-secret");
        fill(screen, R.id.repeat_password, "other");
        click(screen, R.id.action_apply);
        // On a mismatch the repeat field shows the error and the server password stays "old".
        assertEquals(screen.getString(R.string.passwords_do_not_match), input(screen, R.id.repeat_password).getError().toString());
        assertEquals("old", anna.password);

        fill(screen, R.id.repeat_password, "new-secret");
        click(screen, R.id.action_apply);
        // Success closes the screen; after that only the new password logs in, and the old one
        // throws RestErrorException.
        waitFor(screen::isFinishing);
        assertEquals("anna", ApiClient2.login(app, customer, "anna", "new-secret", null).getUser().getLogin());
        assertThrows(RestErrorException.class, () -> ApiClient2.login(app, customer, "anna", "old", null));
    }

    @Test
    public void tappingAnErrorWithoutMessageKeepsTheScreen() throws Exception {
        ActivityChangePassword screen = Robolectric.buildActivity(ActivityChangePassword.class).setup().get();
        fill(screen, R.id.current_password, "old");
        fill(screen, R.id.new_password, "new-secret");
        fill(screen, R.id.repeat_password, "new-secret");
        // the session has ended: the change is refused with an error that carries no message
        ApiClient2.setToken(null);
        click(screen, R.id.action_apply);
        View error = screen.findViewById(R.id.error_text);
        // The error view only becomes visible once the refused request comes back, so the test
        // waits before tapping it.
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        error.performClick();
        assertFalse(screen.isFinishing());
        assertEquals("old", anna.password);
    }

    @Test
    public void editedNamesAreSaved() throws Exception {
        ActivityMyProfile screen = Robolectric.buildActivity(ActivityMyProfile.class).setup().get();
        // The name field shows anna's login.
        assertEquals("anna", input(screen, R.id.field_name).getText().toString());
        // the stored mobile splits into the country code and the number, so nothing counts as changed yet
        assertEquals("12345678", input(screen, R.id.form_field_address).getText().toString());
        // Save stays disabled until a field differs from its loaded value.
        assertFalse(screen.findViewById(R.id.save_button).isEnabled());
        // Going by the assertions below, the value put in form_field_email is saved as the first
        // name and the one in form_field_phone as the last name.
        fill(screen, R.id.form_field_email, "Anna");
        fill(screen, R.id.form_field_phone, "Berg");
        assertTrue(screen.findViewById(R.id.save_button).isEnabled());
        click(screen, R.id.save_button);
        waitFor(screen::isFinishing);
        assertEquals("Anna", anna.firstName);
        assertEquals("Berg", anna.lastName);
        // The current user is updated as well, not only the server record.
        assertEquals("Berg", User.getCurrent().getLastName());
        // The mobile number is saved back whole, with its country code, since it was never edited.
        assertEquals("+4512345678", anna.mobile);
    }
}
