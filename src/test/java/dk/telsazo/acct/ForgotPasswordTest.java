package dk.telsazo.acct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.telephony.TelephonyManager;

import dk.telsazo.R;
import dk.telsazo.library.exception.RestErrorException;
import dk.telsazo.stub.server.RestServer;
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
        anna.mobile = "+4512345678";
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso("dk");
        ActivityForgotPassword screen = Robolectric.buildActivity(ActivityForgotPassword.class).setup().get();

        type(screen, R.id.phoneEntryField, "12345678");
        click(screen, R.id.sign_up);
        waitFor(() -> screen.findViewById(R.id.verification_code) != null);

        type(screen, R.id.verification_code, "000000");
        click(screen, R.id.btn_submit);
        waitFor(() -> "Wrong code".equals(message(screen)));

        type(screen, R.id.verification_code, server.lastCodeSentTo("+4512345678"));
        click(screen, R.id.btn_submit);
        waitFor(() -> screen.findViewById(R.id.confirmPassword) != null);

        type(screen, R.id.password, "new-secret");
        type(screen, R.id.confirmPassword, "new-secret");
        click(screen, R.id.createButton);
        waitFor(screen::isFinishing);

        String customer = String.valueOf(anna.customerId);
        assertEquals("anna", ApiClient2.login(context, customer, "anna", "new-secret", null).getUser().getLogin());
        assertThrows(RestErrorException.class, () -> ApiClient2.login(context, customer, "anna", "old", null));
    }
}
