/*
 * Fetches up to PushManager.PAGE_SIZE push messages, passing the current server time. It confirms
 * them to the server up to the newest creation date seen and then posts the list in a PushEvent. A
 * ToggleEvent(true) is posted before the request, and a PlaceholderAction is posted from finally,
 * so that action follows every outcome, including one that was only printed.
 */
package dk.telsazo.manager;

import android.content.Context;

import de.greenrobot.event.EventBus;

import dk.telsazo.action.PlaceholderAction;
import dk.telsazo.event.generic.ToggleEvent;
import dk.telsazo.library.exception.RestErrorException;
import dk.telsazo.library.model.push.PushMessage;

import java.io.IOException;
import java.util.List;

import unnamed.ApiClient2;
import unnamed.PushEvent;
import unnamed.ServerClock;

class FetchPushMessagesTask implements Runnable {
    final Context context;

    FetchPushMessagesTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        EventBus.getDefault().post(new ToggleEvent(true));

        try {
            final List<PushMessage> list = ApiClient2.getPushMessages(context, PushManager.PAGE_SIZE,
                    ServerClock.serverTimeMillis());
            // An empty list skips confirmation but is still posted in a PushEvent.
            if (list.size() > 0) {
                // confirm up to the newest received message
                Long createdDate = list.get(0).getCreatedDate();
                // Keeps the largest non-null date, starting from the first element's, so list
                // order does not matter and undated messages are skipped. For example, dates null,
                // 5, 9, 7 give 9.
                for (PushMessage message : list) {
                    if (message.getCreatedDate() != null
                            && (createdDate == null || message.getCreatedDate() > createdDate)) {
                        createdDate = message.getCreatedDate();
                    }
                }
                // If no message has a date, nothing is confirmed.
                if (createdDate != null) {
                    // A failure here goes to the same handlers, so the PushEvent is not posted
                    // when confirmation fails.
                    ApiClient2.confirmPush(context, createdDate.longValue());
                }
            }
            EventBus.getDefault().post(new PushEvent(list));
        } catch (RestErrorException e) {
            EventBus.getDefault().post(e.getRestError());
        } catch (IOException e) {
            EventBus.getDefault().post(e);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            EventBus.getDefault().post(new PlaceholderAction());
        }
    }
}
