/*
 * Signs up a new user by phone from the lock-registration flow, after an owner has logged in. The
 * flow goes through a wrong and then the right SMS code, mismatched and then matching passwords,
 * and a last name, then closes at the QR step. The test then finds the new account on the server
 * and logs in with it.
 */
package dk.telsazo.acct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.telephony.TelephonyManager;

import dk.telsazo.R;
import dk.telsazo.library.model.login.User;
import dk.telsazo.stub.server.RestServer;
import dk.telsazo.ui.activity.signup.ActivitySignup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

import unnamed.ApiClient2;

@RunWith(RobolectricTestRunner.class)
public class SignupTest extends AcctTestBase {

    @Test
    public void skipOnTheLabelPageSearchesThenSignsUpByPhone() throws Exception {
        logInOwner();
        Context context = RuntimeEnvironment.getApplication();
        // Country "dk" turns the typed 87654321 into +4587654321, the number used for the code and
        // the login below.
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso("dk");
        ActivitySignup screen = searchForALockToRegister();
        waitFor(() -> screen.findViewById(R.id.phoneEntryField) != null);

        type(screen, R.id.phoneEntryField, "87654321");
        click(screen, R.id.sign_up);
        waitFor(() -> screen.findViewById(R.id.verification_code) != null);

        type(screen, R.id.verification_code, "000000");
        click(screen, R.id.btn_submit);
        waitFor(() -> "Wrong code".equals(message(screen)));

        type(screen, R.id.verification_code, server.lastCodeSentTo("+4587654321"));
        click(screen, R.id.btn_submit);
        waitFor(() -> screen.findViewById(R.id.confirm_input) != null);

        type(screen, R.id.password_input, "pw1");
        type(screen, R.id.confirm_input, "pw2");
        click(screen, R.id.btn_next);
        // A mismatch shows the password_mismatch string and keeps the page, so only the corrected
        // confirm field is retyped.
        waitFor(() -> screen.getString(R.string.password_mismatch).equals(message(screen)));
        type(screen, R.id.confirm_input, "pw1");
        click(screen, R.id.btn_next);
        waitFor(() -> screen.findViewById(R.id.lastNameInput) != null);

        type(screen, R.id.lastNameInput, "Hansen");
        click(screen, R.id.createButton);
        waitFor(() -> screen.findViewById(R.id.registration_activity_fragment_setup_unit_scan_qrcode_button) != null);

        click(screen, R.id.closeButton);
        // Closing finishes the screen, and the current user must by then carry the new mobile
        // number.
        waitFor(() -> screen.isFinishing() && "+4587654321".equals(User.getCurrent().getMobile()));

        // The token is cleared so that the final login rests only on the credentials.
        ApiClient2.setToken(null);
        RestServer.Account user = null;
        // Scans account ids 1 to 49 and keeps the last one with the new number. If none matches,
        // user stays null and the next line throws NullPointerException.
        for (long id = 1; id < 50; id++) {
            RestServer.Account a = server.getAccount(id);
            user = a != null && "+4587654321".equals(a.mobile) ? a : user;
        }
        assertEquals("Hansen", user.lastName);
        assertNotNull(ApiClient2.login(context, String.valueOf(user.customerId), "+4587654321", "pw1", null));
    }
}
