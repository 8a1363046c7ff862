package dk.telsazo.svc;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessagingService;

import dk.telsazo.service.MyFirebaseMessagingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Push messages and tokens as Firebase hands them to the app's messaging service. */
@RunWith(RobolectricTestRunner.class)
public class PushTest extends LoggedIn {

    @Test
    public void aNewTokenReachesTheServer() throws Exception {
        Robolectric.buildService(MyFirebaseMessagingService.class,
                new Intent(FirebaseMessagingService.ACTION_NEW_TOKEN).putExtra("token", "fcm-1"))
                .create().startCommand(0, 1);
        assertTrue(waitFor(() -> "fcm-1".equals(account.pushToken)));
    }
}
