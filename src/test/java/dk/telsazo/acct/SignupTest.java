package dk.telsazo.acct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.telephony.TelephonyManager;

import androidx.work.impl.WorkManagerInitializer;

import de.greenrobot.event.EventBus;
import dk.telsazo.R;
import dk.telsazo.event.registration.ScanEvent;
import dk.telsazo.library.model.login.User;
import dk.telsazo.manager.UserManager;
import dk.telsazo.service.TelsazoService;
import dk.telsazo.stub.server.RestServer;
import dk.telsazo.ui.activity.login.LoginType;
import dk.telsazo.ui.activity.signup.ActivitySignup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

import unnamed.ApiClient2;

@RunWith(RobolectricTestRunner.class)
public class SignupTest extends AcctTestBase {

    @Test
    public void skipOnTheLabelPageSearchesThenSignsUpByPhone() throws Exception {
        long customer = server.addCustomer("Hansen", "PRIVATE");
        server.addUser("owner", "pw", customer);
        Context context = RuntimeEnvironment.getApplication();
        UserManager.getInstance().loginWithCredentials(context, "owner", String.valueOf(customer), "pw", LoginType.PRIVATE);
        waitFor(() -> User.getCurrent() != null && ApiClient2.getToken() != null);
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso("dk");
        // the menu's "Register a lock"
        EventBus.getDefault().postSticky(new ScanEvent());
        ActivitySignup screen = Robolectric.buildActivity(ActivitySignup.class).setup().get();
        Robolectric.setupContentProvider(WorkManagerInitializer.class, "dk.telsazo.workmanager-init");
        Robolectric.buildService(TelsazoService.class, shadowOf(screen).getNextStartedService()).create().startCommand(0, 1);
        click(screen, R.id.registration_activity_fragment_setup_unit_keyword_skip);
        waitFor(() -> screen.findViewById(R.id.next) != null);
        click(screen, R.id.next);
        waitFor(() -> screen.findViewById(R.id.ksaction_unit_registration_next_search) != null);
        click(screen, R.id.ksaction_unit_registration_next_search);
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
        waitFor(() -> screen.getString(R.string.password_mismatch).equals(message(screen)));
        type(screen, R.id.confirm_input, "pw1");
        click(screen, R.id.btn_next);
        waitFor(() -> screen.findViewById(R.id.lastNameInput) != null);

        type(screen, R.id.lastNameInput, "Hansen");
        click(screen, R.id.createButton);
        waitFor(() -> screen.findViewById(R.id.registration_activity_fragment_setup_unit_scan_qrcode_button) != null);

        click(screen, R.id.closeButton);
        waitFor(() -> screen.isFinishing() && "+4587654321".equals(User.getCurrent().getMobile()));

        ApiClient2.setToken(null);
        RestServer.Account user = null;
        for (long id = 1; id < 50; id++) {
            RestServer.Account a = server.getAccount(id);
            user = a != null && "+4587654321".equals(a.mobile) ? a : user;
        }
        assertEquals("Hansen", user.lastName);
        assertNotNull(ApiClient2.login(context, String.valueOf(user.customerId), "+4587654321", "pw1", null));
    }
}
