package dk.telsazo.service;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.GsonBuilder;

import dk.telsazo.library.model.log.AnyObject;
import dk.telsazo.library.model.login.User;
import dk.telsazo.library.model.push.PushMessage;
import dk.telsazo.manager.PushManager;

import unnamed.PushMessageEvent;

/**
 * Receives push messages and token refreshes for this app instance.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private String logTag = MyFirebaseMessagingService.class.getSimpleName();

    @Override
    public void onMessageReceived(final RemoteMessage remoteMessage) {

        GsonBuilder gson = new GsonBuilder();
        gson.registerTypeAdapter(AnyObject.class, new AnyObject.Deserializer());

        // Reads the entry under "body" of the incoming message as a PushMessage, which is then
        // posted unchanged as a PushMessageEvent.
        PushMessage msg = gson.create().fromJson(remoteMessage.getData().get("body"), PushMessage.class);

        de.greenrobot.event.EventBus.getDefault().post(new PushMessageEvent(msg));

    }

    /**
     * Called when a new token is issued for this app instance.
     */
    @Override
    public void onNewToken(String refreshedToken) {
        // Hand the new token on only while a user is logged in; failures are ignored.
        User user = User.getCurrent();
        // Without a logged-in user the refreshed token is dropped; this method keeps no copy for
        // later.
        if (user != null) {
            try {
                // Any exception is swallowed, so a failed hand-off is not retried here.
                PushManager.markPushMessage(this, refreshedToken);
            } catch (Exception ex) {
            }
        }
    }
}
