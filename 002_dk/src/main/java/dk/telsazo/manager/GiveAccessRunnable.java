/*
 * Background job that adds one key through ApiClient2 and swaps the old key object in
 * AccessManager's current state for the one the server returns, then publishes the state again.
 * IdleEvent is posted before the call and the finished signal after it, whether or not the call
 * failed. A failure posts AccessChangeErrorEvent with GIVE_ACCESS and the key.
 */
package dk.telsazo.manager;

import android.util.Log;

import de.greenrobot.event.EventBus;

import dk.telsazo.event.access.AccessChangeErrorEvent;
import dk.telsazo.event.generic.IdleEvent;
import dk.telsazo.library.model.Key2;

import java.util.Collections;

import unnamed.ApiClient2;
import unnamed.TextBuilder;

class GiveAccessRunnable implements Runnable {
    final Key2 key;
    final AccessManager manager;

    GiveAccessRunnable(AccessManager manager, Key2 key) {
        this.manager = manager;
        this.key = key;
    }

    @Override
    public void run() {
        EventBus.getDefault().post(new IdleEvent());
        try {
            Key2 updatedKey = ApiClient2.addKey(this.manager.context, this.key);
            // remove depends on Key2 equality. The key list must already be loaded, because a null
            // list throws here and is then reported as a failure.
            AccessManager.getInstance(this.manager.context).getState().keys.remove(this.key);
            AccessManager.getInstance(this.manager.context).getState().keys.add(updatedKey);
            AccessManager.getInstance(this.manager.context).publishState();
        } catch (Exception e) {
            Log.e(AccessManager.LOG_TAG, "Can't revoke access", e);
            EventBus.getDefault().post(new AccessChangeErrorEvent(e, AccessChangeErrorEvent.FailedAction.GIVE_ACCESS,
                    Collections.singletonList(this.key)));
        }
        TextBuilder.postFinished(EventBus.getDefault());
    }
}
