/*
 * Loads the user's notification settings as a list of Notifier objects and posts them in a
 * NotificationListWrapper on the default EventBus. A failure is posted as the network exception,
 * the REST error object, or the logged IOException, the same way as in the other list tasks.
 */
package dk.telsazo.manager;

import android.util.Log;

import de.greenrobot.event.EventBus;

import dk.telsazo.library.exception.NetworkException;
import dk.telsazo.library.exception.RestErrorException;
import dk.telsazo.library.model.Notifier;

import java.io.IOException;
import java.util.List;

import unnamed.ApiClient2;
import unnamed.NotificationListWrapper;

class NotificationSettingsListTask implements Runnable {
    final AccessManager manager;

    NotificationSettingsListTask(AccessManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        try {
            List<Notifier> list = ApiClient2.getNotifications(manager.context);
            EventBus.getDefault().post(new NotificationListWrapper(list));
        } catch (NetworkException e) {
            EventBus.getDefault().post(e);
        } catch (RestErrorException e) {
            // The REST exception is unwrapped so subscribers handle the server's error object.
            EventBus.getDefault().post(e.getRestError());
        } catch (IOException e) {
            Log.e(AccessManager.LOG_TAG, "Can't get user notifications settings", e);
            EventBus.getDefault().post(e);
        }
    }
}
