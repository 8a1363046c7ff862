package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A sync made of several cloud calls. CountDownCallback sets completed once all of them have
 * succeeded and then reports this task to callback.
 */
class CloudSyncTask {

    final AtomicBoolean completed = new AtomicBoolean(false);
    TaskCallback callback;
}
