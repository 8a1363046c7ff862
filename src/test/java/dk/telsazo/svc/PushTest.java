/*
 * Feeds intents to MyFirebaseMessagingService the way Firebase delivers new tokens and data
 * messages, then polls the server or app state for the effect. One test checks that a new token
 * reaches the account. The other checks that a key refresh loads the units and that a logout push
 * clears the current user.
 */
package dk.telsazo.svc;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessagingService;

import dk.telsazo.library.model.login.User;
import dk.telsazo.manager.KeysManager;
import dk.telsazo.service.MyFirebaseMessagingService;
import dk.telsazo.service.TelsazoService;
import dk.telsazo.stub.server.RestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Push messages and tokens as Firebase hands them to the app's messaging service. */
@RunWith(RobolectricTestRunner.class)
public class PushTest extends LoggedIn {

    /**
     * Builds a new service instance for every delivery and hands it the intent through one start
     * command.
     */
    private static void deliver(Intent intent) {
        Robolectric.buildService(MyFirebaseMessagingService.class, intent).create().startCommand(0, 1);
    }

    /**
     * The body extra carries JSON whose pushSignalType field names the signal; the type is
     * inserted without escaping, which is only suitable for plain constants like these.
     */
    private static void push(String type) {
        deliver(new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT)
                .putExtra("body", "{\"pushSignalType\":\"" + type + "\"}"));
    }

    @Test
    public void aNewTokenReachesTheServer() throws Exception {
        deliver(new Intent(FirebaseMessagingService.ACTION_NEW_TOKEN).putExtra("token", "fcm-1"));
        // Passes only once the server has stored this token on the logged-in account.
        assertTrue(waitFor(() -> "fcm-1".equals(account.pushToken)));
    }

    @Test
    public void refreshKeysAndLogoutPushesReachTheService() throws Exception {
        RestServer.Unit unit = server.addUnit("7C092B000001");
        RestServer.Address address = server.addAddress(account.customerId, "Front door", unit);
        server.addKey(account.id, address.id, null);
        // TelsazoService runs before the pushes arrive, because the keys are refreshed and the
        // logout handled through it.
        Robolectric.buildService(TelsazoService.class).create().startCommand(0, 1);

        push("REFRESH_KEYS");
        // One unit keyed to the account is expected after the refresh.
        assertTrue(waitFor(() -> KeysManager.getInstance().getUnits().size() == 1));
        push("LOGOUT_NOW");
        assertTrue(waitFor(() -> User.getCurrent() == null));
    }
}
