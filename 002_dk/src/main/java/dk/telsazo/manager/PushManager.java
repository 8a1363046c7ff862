/*
 * Static entry points that pass push-message work to the shared BackgroundExecutor, so callers
 * return at once while the network calls run in the task objects.
 */
package dk.telsazo.manager;

import android.content.Context;

public class PushManager {

    static final Long PAGE_SIZE = 50L;

    public static void fetchPushMessages(final Context context) {
        BackgroundExecutor.getInstance().execute(new FetchPushMessagesTask(context));
    }


    public static void markPushMessage(Context context, String message) {
        BackgroundExecutor.getInstance().execute(new MarkPushMessageTask(context, message));
    }

}
