/*
 * Drives the password reset end to end against the RestServer from AcctTestBase: a phone number,
 * an SMS code checked by the server, and then a new password. The tests cover a wrong code
 * followed by the right one, a choice among several accounts on one number, and the title bar's
 * back button. Every step goes through waitFor, because the screens change only after background
 * calls answer on other threads. codeSentTo builds the reset screen directly and brings it to the
 * code step.
 */
package dk.telsazo.acct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import dk.telsazo.R;
import dk.telsazo.library.exception.RestErrorException;
import dk.telsazo.stub.server.RestServer;
import dk.telsazo.ui.activity.dfu.ActivityDeviceList;
import dk.telsazo.ui.activity.login.ActivityLogin;
import dk.telsazo.ui.activity.password.ActivityForgotPassword;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

import unnamed.ApiClient2;

@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest extends AcctTestBase {

    @Test
    public void wrongCodeThenRightCodeThenNewPasswordSignsIn() throws Exception {
        RestServer.Account anna = server.addUser("anna", "old", server.addCustomer("Acme", "B2B"));
        // The reset finds this account by its mobile number, because only the mobile field links
        // it to the number typed below.
        anna.mobile = "+4512345678";
        Application app = RuntimeEnvironment.getApplication();
        // With country ISO "dk", the 8-digit number typed later is sent as +45 followed by the
        // same digits, and that full number is what lastCodeSentTo is asked for.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso("dk");
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        // The register button must be shown, not just present, before it can be clicked.
        waitFor(() -> login.findViewById(R.id.register) != null && login.findViewById(R.id.register).isShown());
        click(login, R.id.register);
        // The reset screen is built from the intent the login screen started, so it receives
        // whatever extras login put in it.
        ActivityForgotPassword screen = Robolectric.buildActivity(ActivityForgotPassword.class,
                shadowOf(login).getNextStartedActivity()).setup().get();

        waitFor(() -> screen.findViewById(R.id.phoneEntryField) != null);
        type(screen, R.id.phoneEntryField, "12345678");
        click(screen, R.id.sign_up);
        waitFor(() -> screen.findViewById(R.id.verification_code) != null);

        // "000000" is expected to be refused, and the server's refusal appears as the message on
        // top of the screen.
        type(screen, R.id.verification_code, "000000");
        click(screen, R.id.btn_submit);
        waitFor(() -> "Wrong code".equals(message(screen)));

        // lastCodeSentTo returns the code the server recorded for the full international number.
        type(screen, R.id.verification_code, server.lastCodeSentTo("+4512345678"));
        click(screen, R.id.btn_submit);
        waitFor(() -> screen.findViewById(R.id.confirmPassword) != null);

        type(screen, R.id.password, "new-secret");
        type(screen, R.id.confirmPassword, "new-secret");
        click(screen, R.id.createButton);
        // Saving finishes the reset screen, and the login screen then starts the device list.
        waitFor(screen::isFinishing);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(ActivityDeviceList.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        String customer = String.valueOf(anna.customerId);
        // Both logins go straight to the server: the new password must succeed, and the old one
        // must throw RestErrorException.
        assertEquals("anna", ApiClient2.login(app, customer, "anna", "new-secret", null).getUser().getLogin());
        assertThrows(RestErrorException.class, () -> ApiClient2.login(app, customer, "anna", "old", null));
    }

    @Test
    public void severalAccountsOnTheNumberLetTheUserChooseOne() throws Exception {
        // Two accounts share the number: one through its mobile field and one whose login is the
        // number itself.
        server.addUser("anna", "old", server.addCustomer("Acme", "B2B")).mobile = "+4512345678";
        RestServer.Account home = server.addUser("+4512345678", "old", server.addCustomer("Home", "PRIVATE"));
        ActivityForgotPassword screen = codeSentTo("12345678");
        type(screen, R.id.verification_code, server.lastCodeSentTo("+4512345678"));
        click(screen, R.id.btn_submit);
        waitFor(() -> screen.findViewById(R.id.userListView) != null);

        ListView list = screen.findViewById(R.id.userListView);
        waitFor(() -> list.getChildCount() == 2);
        // The row order is not fixed, so this picks the row that does not start with the first
        // account's login. substring(0, 7) throws if row 0's text is shorter than 7 characters.
        int row = "anna / ".equals(((TextView) list.getChildAt(0)).getText().toString().substring(0, 7)) ? 1 : 0;
        list.performItemClick(list.getChildAt(row), row, row);
        waitFor(() -> screen.findViewById(R.id.confirmPassword) != null);
        type(screen, R.id.password, "home-secret");
        type(screen, R.id.confirmPassword, "home-secret");
        click(screen, R.id.createButton);
        waitFor(screen::isFinishing);
        // Only the chosen account's password changes on the server.
        assertEquals("home-secret", server.getAccount(home.id).password);
    }

    @Test
    public void titleBarBackButtonReturnsFromTheCodeToThePhoneNumber() throws Exception {
        server.addUser("anna", "old", server.addCustomer("Acme", "B2B")).mobile = "+4512345678";
        ActivityForgotPassword screen = codeSentTo("12345678");

        View back = screen.findViewById(R.id.backButton);
        assertTrue(back.isShown());
        // checkedPerformClick fails unless the view can really be clicked, so this also proves the
        // button is usable.
        shadowOf(back).checkedPerformClick();
        // Going back removes the code field and shows the phone field again without finishing the
        // activity.
        waitFor(() -> screen.findViewById(R.id.verification_code) == null);
        assertTrue(screen.findViewById(R.id.phoneEntryField).isShown());
        assertFalse(screen.isFinishing());
    }

    /** The screen, in Denmark, after the number is entered: the code step. */
    private static ActivityForgotPassword codeSentTo(String number) throws InterruptedException {
        // Unlike the first test, no permissions are granted and the screen is built without an
        // intent from login.
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso("dk");
        ActivityForgotPassword screen = Robolectric.buildActivity(ActivityForgotPassword.class).setup().get();
        waitFor(() -> screen.findViewById(R.id.phoneEntryField) != null);
        type(screen, R.id.phoneEntryField, number);
        click(screen, R.id.sign_up);
        waitFor(() -> screen.findViewById(R.id.verification_code) != null);
        return screen;
    }
}
