/*
 * Sends the given string to the server through ApiClient2.sendPushToken, with a ToggleEvent(true)
 * before the call and a PlaceholderAction posted from finally. REST errors are posted as their
 * RestError and IO errors as the exception. On success the closing action is the only further
 * post.
 */
package dk.telsazo.manager;

import android.content.Context;

import de.greenrobot.event.EventBus;

import dk.telsazo.action.PlaceholderAction;
import dk.telsazo.event.generic.ToggleEvent;
import dk.telsazo.library.exception.RestErrorException;

import java.io.IOException;

import unnamed.ApiClient2;

class MarkPushMessageTask implements Runnable {
    final Context context;
    final String message;

    MarkPushMessageTask(Context context, String message) {
        this.context = context;
        this.message = message;
    }

    @Override
    public void run() {
        EventBus.getDefault().post(new ToggleEvent(true));
        try {
            ApiClient2.sendPushToken(context, message);
        } catch (RestErrorException e) {
            EventBus.getDefault().post(e.getRestError());
        } catch (IOException e) {
            EventBus.getDefault().post(e);
        } finally {
            EventBus.getDefault().post(new PlaceholderAction());
        }
    }
}
